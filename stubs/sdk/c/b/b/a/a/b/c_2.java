/*
 * Stand-in for Play asset delivery's asset pack manager, which no registry here serves, under the
 * name that GL2JNIPlayAssetDelivery imports. No store is reached: a fetched pack goes through the
 * states of a download and gets an empty folder under files/assetpacks.
 */
package c.b.b.a.a.b;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import c.b.b.a.a.g.s;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class c_2 {
    private static final int DOWNLOADING = 2;
    private static final int COMPLETED = 4;
    private static final int CANCELED = 6;
    private static final int WAITING_FOR_WIFI = 7;

    private final Context context;
    private final Set<d> listeners = new LinkedHashSet<>();
    private final Map<String, Integer> statuses = new HashMap<>();

    public c_2(Context context) {
        this.context = context;
    }

    public void a(d listener) {
        listeners.add(listener);
    }

    public void e(d listener) {
        listeners.remove(listener);
    }

    public void f() {
        listeners.clear();
    }

    /** Fetches the packs; off Wi-Fi they wait at status 7 for the confirmation of b. */
    public void c(List<String> names) {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        boolean onWifi = network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
        for (String name : names) {
            if (onWifi) {
                download(name);
            } else {
                update(name, WAITING_FOR_WIFI);
            }
        }
    }

    /** Cancels the packs not yet completed. */
    public void d(List<String> names) {
        for (String name : names) {
            Integer status = statuses.get(name);
            if (status != null && status != COMPLETED) {
                update(name, CANCELED);
            }
        }
    }

    /**
     * Asks to download over mobile data; the answer, RESULT_OK, comes later on the main thread,
     * and the packs still waiting for Wi-Fi then finish.
     */
    public s<Integer> b(Activity activity) {
        s<Integer> task = new s<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            task.c(Activity.RESULT_OK);
            for (String name : new ArrayList<>(statuses.keySet())) {
                if (statuses.get(name) == WAITING_FOR_WIFI) {
                    download(name);
                }
            }
        });
        return task;
    }

    /** The states of the named packs that were fetched. */
    public s<e> g(List<String> names) {
        Map<String, AssetPackState> states = new HashMap<>();
        for (String name : names) {
            if (statuses.containsKey(name)) {
                states.put(name, state(name));
            }
        }
        s<e> task = new s<>();
        task.c(new e(states));
        return task;
    }

    /** The location of a completed pack, else null. */
    public b_2 h(String name) {
        Integer status = statuses.get(name);
        return status != null && status == COMPLETED ? new b_2(folder(name).getPath()) : null;
    }

    /** Deletes the pack's folder and forgets the pack. */
    public void i(String name) {
        delete(folder(name));
        statuses.remove(name);
    }

    private void download(String name) {
        update(name, DOWNLOADING);
        folder(name).mkdirs();
        update(name, COMPLETED);
    }

    private void update(String name, int status) {
        statuses.put(name, status);
        AssetPackState state = state(name);
        for (d listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(state);
        }
    }

    private AssetPackState state(String name) {
        int status = statuses.get(name);
        return new AssetPackState(name, status, 0, 0, 0, status == COMPLETED ? 100 : 0);
    }

    private File folder(String name) {
        return new File(context.getFilesDir(), "assetpacks/" + name);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
