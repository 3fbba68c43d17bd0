/*
 * Stand-in for a complete listener queued on a Play task with the executor it runs on, under the
 * name that GL2JNIPlayAssetDelivery imports.
 */
package c.b.b.a.a.g;

import java.util.concurrent.Executor;

public class h<T> {
    private final Executor executor;
    private final a_2<T> listener;

    public h(Executor executor, a_2<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    void a(e<T> task) {
        executor.execute(() -> listener.onComplete(task));
    }
}
