/*
 * Stands in for the Play Store's asset pack service, which no host here has: a Robolectric shadow
 * of Play asset delivery's AssetPackManagerFactory that gives each application a manager reaching
 * no store. A fetched pack goes through the states of a download and gets an empty folder under
 * files/assetpacks; off Wi-Fi it waits for the mobile data confirmation, answered RESULT_OK.
 */
package com.beltalix.sniperz;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.assetpacks.AssetLocation;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;
import com.google.android.play.core.assetpacks.model.AssetPackStorageMethod;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

@Implements(AssetPackManagerFactory.class)
public class ShadowAssetPackManagerFactory {
    private static final Map<Context, AssetPackManager> managers = new WeakHashMap<>();

    @Implementation
    protected static synchronized AssetPackManager getInstance(Context context) {
        return managers.computeIfAbsent(context.getApplicationContext(), Manager::new);
    }

    // Tasks.a is the library's own factory of a completed task.
    private static class Manager implements AssetPackManager {
        private final Context context;
        private final Set<AssetPackStateUpdateListener> listeners = new LinkedHashSet<>();
        private final Map<String, Integer> statuses = new HashMap<>();

        Manager(Context context) {
            this.context = context;
        }

        public void registerListener(AssetPackStateUpdateListener listener) {
            listeners.add(listener);
        }

        public void unregisterListener(AssetPackStateUpdateListener listener) {
            listeners.remove(listener);
        }

        public void clearListeners() {
            listeners.clear();
        }

        public Task<AssetPackStates> fetch(List<String> names) {
            NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
            boolean onWifi = network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
            for (String name : names) {
                if (onWifi) {
                    // The Play library downloads in the background; here DOWNLOADING and COMPLETED
                    // both reach the listeners on the caller's thread before fetch returns.
                    download(name);
                } else {
                    update(name, AssetPackStatus.WAITING_FOR_WIFI);
                }
            }
            return getPackStates(names);
        }

        /** Cancels the packs not yet completed. */
        public AssetPackStates cancel(List<String> names) {
            for (String name : names) {
                Integer status = statuses.get(name);
                if (status != null && status != AssetPackStatus.COMPLETED) {
                    update(name, AssetPackStatus.CANCELED);
                }
            }
            return states(names);
        }

        /** The packs still waiting for Wi-Fi finish on the main thread once this answers. */
        public Task<Integer> showCellularDataConfirmation(Activity activity) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (String name : new ArrayList<>(statuses.keySet())) {
                    if (statuses.get(name) == AssetPackStatus.WAITING_FOR_WIFI) {
                        download(name);
                    }
                }
            });
            // The Play library shows the user a dialog and reports the choice; here no dialog
            // appears and the task gives RESULT_OK at once.
            return Tasks.a(Activity.RESULT_OK);
        }

        /** The states of the named packs that were fetched. */
        public Task<AssetPackStates> getPackStates(List<String> names) {
            return Tasks.a(states(names));
        }

        /** The location of a completed pack, else null. */
        public AssetPackLocation getPackLocation(String name) {
            Integer status = statuses.get(name);
            if (status == null || status != AssetPackStatus.COMPLETED) {
                return null;
            }
            return new AssetPackLocation() {
                public int packStorageMethod() {
                    return AssetPackStorageMethod.STORAGE_FILES;
                }

                public String path() {
                    return folder(name).getPath();
                }

                public String assetsPath() {
                    return new File(folder(name), "assets").getPath();
                }
            };
        }

        public AssetLocation getAssetLocation(String packName, String assetPath) {
            // The library returns the asset's location here; this shadow throws on any call.
            throw new UnsupportedOperationException();
        }

        public Map<String, AssetPackLocation> getPackLocations() {
            // This also throws, where the library returns the locations of the installed packs.
            throw new UnsupportedOperationException();
        }

        /** Deletes the pack's folder and forgets the pack. */
        public Task<Void> removePack(String name) {
            delete(folder(name));
            statuses.remove(name);
            return Tasks.a(null);
        }

        private void download(String name) {
            update(name, AssetPackStatus.DOWNLOADING);
            new File(folder(name), "assets").mkdirs();
            update(name, AssetPackStatus.COMPLETED);
        }

        private void update(String name, int status) {
            statuses.put(name, status);
            AssetPackState state = state(name);
            for (AssetPackStateUpdateListener listener : new ArrayList<>(listeners)) {
                listener.onStateUpdate(state);
            }
        }

        private AssetPackStates states(List<String> names) {
            Map<String, AssetPackState> states = new HashMap<>();
            for (String name : names) {
                if (statuses.containsKey(name)) {
                    states.put(name, state(name));
                }
            }
            return new AssetPackStates() {
                public long totalBytes() {
                    return 0;
                }

                public Map<String, AssetPackState> packStates() {
                    return states;
                }
            };
        }

        private AssetPackState state(String name) {
            int status = statuses.get(name);
            return new AssetPackState() {
                public String name() {
                    return name;
                }

                public int status() {
                    return status;
                }

                public int errorCode() {
                    return 0;
                }

                // Byte counts stay 0 here, whereas the library reports the pack's real sizes
                // during and after a download.
                public long bytesDownloaded() {
                    return 0;
                }

                public long totalBytesToDownload() {
                    return 0;
                }

                public int transferProgressPercentage() {
                    // Progress jumps from 0 straight to 100, with none of the partial values a
                    // real download reports.
                    return status == AssetPackStatus.COMPLETED ? 100 : 0;
                }

                // The library's own abstract member, which the game does not read.
                public int a() {
                    return 0;
                }
            };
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
}
