/*
 * Wraps the Play Core AssetPackManager so native code can fetch, cancel, remove and query asset
 * packs by name. startDownload registers one shared state listener that forwards each state change
 * as a pad.update.state event and, when a pack waits for Wi-Fi, asks the user once whether to use
 * cellular data. getAssetPackState answers through pad.getstate.* events on the main thread.
 * onDestroy must be last, because the other methods use the manager field it nulls.
 */
package com.beltalix.sniperz;

import android.app.Activity;

import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GL2JNIPlayAssetDelivery {
    public static final String TAG = "JayJ";
    /**
     * Weak so this helper does not keep the activity alive; it is needed only for the application
     * context and the confirmation dialog.
     */
    private WeakReference<GL2JNIActivity> mActivity;
    private AssetPackManager mAssetPackManager = null;
    private AssetPackStateUpdateListener mAssetPackStateUpdateListener = null;

    /**
     * Set while a cellular-data confirmation is on screen, so repeated waiting-for-Wi-Fi updates
     * do not open a second dialog; cleared when the dialog reports a result.
     */
    private boolean mWaitingForWIFI = false;

    public GL2JNIPlayAssetDelivery(GL2JNIActivity inActivity) {
        mActivity = new WeakReference<GL2JNIActivity>(inActivity);
        mAssetPackManager = AssetPackManagerFactory.getInstance(mActivity.get().getApplicationContext());
    }
    public void onDestroy() {
        mAssetPackManager.clearListeners();
        mAssetPackStateUpdateListener = null;
        mAssetPackManager = null;
    }

    public void remove(final String assetPackName) {
        // remove from disk.
        mAssetPackManager.removePack(assetPackName);
    }

    /**
     * The listener is built on first use and reused for later packs; it stays until stopDownload
     * or onDestroy removes it.
     */
    public void startDownload(final String assetPackName) {


        if (mAssetPackStateUpdateListener == null) {
            mAssetPackStateUpdateListener = new AssetPackStateUpdateListener() {
                @Override
                public void onStateUpdate(AssetPackState assetPackState) {
                    // The payload is status, error code, bytes downloaded, total bytes, percentage
                    // and pack name, comma separated, so 1 MiB of 4 MiB for a pack named levels
                    // ends in 1048576,4194304,25,levels.
                    GL2JNILib.nativeOnOSEvent("pad.update.state",
                            String.format("%d,%d,%d,%d,%d,%s",
                                    assetPackState.status(),
                                    assetPackState.errorCode(),
                                    assetPackState.bytesDownloaded(),
                                    assetPackState.totalBytesToDownload(),
                                    assetPackState.transferProgressPercentage(),
                                    assetPackState.name()), 0);

                    // status 7: waiting for Wi-Fi
                    if (assetPackState.status() == AssetPackStatus.WAITING_FOR_WIFI) {
                        if (!mWaitingForWIFI) {
                            mWaitingForWIFI = true;
                            Task<Integer> showConfirmationTask = mAssetPackManager.showCellularDataConfirmation(mActivity.get());
                            showConfirmationTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Integer>() {
                                @Override
                                public void onSuccess(Integer resultCode) {
                                    mWaitingForWIFI = false;
                                    String event = null;
                                    // Only OK and CANCELED produce an event; any other result code
                                    // is dropped after the flag is reset.
                                    if (resultCode == Activity.RESULT_OK) {
                                        event = "pad.waitforwifi.ok";
                                    } else if (resultCode == Activity.RESULT_CANCELED) {
                                        event = "pad.waitforwifi.canceled";
                                    }
                                    if (event == null) {
                                        return;
                                    }
                                    GL2JNILib.nativeOnOSEvent(event, "", 0);
                                }
                            });
                        }
                    }
                }
            };
        }

        // fetch takes a list, so the single name is wrapped; the listener is registered first so
        // the earliest state updates of this fetch are not missed.
        List<String> pendingDownloadList = new ArrayList<String>();
        pendingDownloadList.add(assetPackName);
        AssetPackManager assetMgr = AssetPackManagerFactory.getInstance(mActivity.get().getApplicationContext());
        assetMgr.registerListener(mAssetPackStateUpdateListener);
        assetMgr.fetch(pendingDownloadList);
    }

    /**
     * Unregisters the listener, cancels the named pack and then clears the manager's listeners.
     */
    public void stopDownload(final String assetPackName) {
        if (mAssetPackStateUpdateListener != null ) {
            mAssetPackManager.unregisterListener(mAssetPackStateUpdateListener);
            mAssetPackStateUpdateListener = null;
        }

        List<String> pendingDownloadList = new ArrayList<String>();
        pendingDownloadList.add(assetPackName);
        mAssetPackManager.cancel(pendingDownloadList);

        // Because the listener field was reset above, the next startDownload creates and registers
        // a new listener.
        mAssetPackManager.clearListeners();
    }

    /**
     * Returns the folder of the pack's extracted assets, or null when the manager has no location
     * for it, such as before it is downloaded.
     */
    public String getResPath(final String assetPackName) {
        AssetPackLocation location = mAssetPackManager.getPackLocation(assetPackName);
        if (location != null) {
            return location.assetsPath();
        } else {
            return null;
        }
    }
    /**
     * Returns at once; the state arrives later on the main thread as pad.getstate.state in the
     * same comma format as pad.update.state, or as pad.getstate.failed when the pack is missing
     * from the result or the task failed, since getResult then throws.
     */
    public void getAssetPackState(final String assetPackName) {
        Task<AssetPackStates> stateTask =
                mAssetPackManager.getPackStates(Collections.singletonList(assetPackName));

        OnCompleteListener<AssetPackStates> completeListener = new OnCompleteListener<AssetPackStates>() {
            @Override
            public void onComplete(Task<AssetPackStates> task) {
                try {
                    Map<String, AssetPackState> packStates = task.getResult().packStates();
                    AssetPackState state = packStates.get(assetPackName);
                    if (state != null) {
                        GL2JNILib.nativeOnOSEvent("pad.getstate.state",
                                String.format("%d,%d,%d,%d,%d,%s",
                                        state.status(),
                                        state.errorCode(),
                                        state.bytesDownloaded(),
                                        state.totalBytesToDownload(),
                                        state.transferProgressPercentage(),
                                        state.name()), 0);

                    } else {
                        GL2JNILib.nativeOnOSEvent("pad.getstate.failed", "null state.", 0);
                    }

                } catch (Exception ex) {
                    GL2JNILib.nativeOnOSEvent("pad.getstate.failed", ex.getMessage(), 0);
                }
            }
        };
        stateTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, completeListener);
    }
}
