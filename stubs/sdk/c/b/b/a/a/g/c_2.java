/*
 * Stand-in for Play's task success listener, under the name that GL2JNIPlayAssetDelivery imports.
 */
package c.b.b.a.a.g;

public interface c_2<T> {
    void onSuccess(T result);
}
