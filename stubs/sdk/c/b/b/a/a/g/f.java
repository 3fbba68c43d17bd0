/*
 * Stand-in for Play's task executors, under the name that GL2JNIPlayAssetDelivery imports.
 */
package c.b.b.a.a.g;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class f {
    /** Runs each command on the main thread. */
    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}
