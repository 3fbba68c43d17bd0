/*
 * Stand-in for Play asset delivery's factory of asset pack managers, which no registry here
 * serves, under the name that GL2JNIPlayAssetDelivery imports.
 */
package b.e.b;

import android.content.Context;

import c.b.b.a.a.b.c_2;

import java.util.Map;
import java.util.WeakHashMap;

public class b_2 {
    private static final Map<Context, c_2> managers = new WeakHashMap<>();

    /** The asset pack manager of the context's application. */
    public static synchronized c_2 v(Context context) {
        return managers.computeIfAbsent(context.getApplicationContext(), c_2::new);
    }
}
