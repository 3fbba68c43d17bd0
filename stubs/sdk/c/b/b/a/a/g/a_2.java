/*
 * Stand-in for Play's task complete listener, under the name that GL2JNIPlayAssetDelivery imports.
 */
package c.b.b.a.a.g;

public interface a_2<T> {
    void onComplete(e<T> task);
}
