/*
 * Stand-in for the task that Play's asset pack manager returns, under the name that
 * GL2JNIPlayAssetDelivery imports.
 */
package c.b.b.a.a.g;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class s<T> extends e<T> {
    /** The complete listeners waiting to run. */
    public final Queue<T> b = new Queue<>();
    private boolean complete = false;
    private T result = null;

    /** Runs the success listener on the executor once the task completes. */
    public s<T> a(Executor executor, c_2<? super T> listener) {
        b.a(new h<T>(executor, task -> listener.onSuccess(task.b())));
        f();
        return this;
    }

    public void c(T result) {
        this.result = result;
        complete = true;
        f();
    }

    /** Runs the queued listeners when the task is complete. */
    public void f() {
        if (complete) {
            for (h<T> entry : b.take()) {
                entry.a(this);
            }
        }
    }

    @Override
    public T b() {
        if (!complete) {
            throw new IllegalStateException("Task is not complete.");
        }
        return result;
    }

    public static class Queue<T> {
        private final List<h<T>> entries = new ArrayList<>();

        public synchronized void a(h<T> entry) {
            entries.add(entry);
        }

        synchronized List<h<T>> take() {
            List<h<T>> taken = new ArrayList<>(entries);
            entries.clear();
            return taken;
        }
    }
}
