/*
 * Stand-in for Play's task, under the name that GL2JNIPlayAssetDelivery imports.
 */
package c.b.b.a.a.g;

public abstract class e<T> {
    /** The result; throws while the task has not completed. */
    public abstract T b();
}
