package com.beltalix.sniperz;

import android.app.Activity;

import b.e.b.b_2;

import c.b.b.a.a.b.c_2;
import c.b.b.a.a.b.d;
import c.b.b.a.a.g.a_2;
import c.b.b.a.a.g.e;
import c.b.b.a.a.g.f;
import c.b.b.a.a.g.h;
import c.b.b.a.a.g.s;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Wraps the asset pack manager and sends asset pack state changes to native code as OS events.
 */
public class GL2JNIPlayAssetDelivery {
    public static final String TAG = "JayJ";
    private WeakReference<GL2JNIActivity> mActivity;
    private c_2 mAssetPackManager = null;
    private d mAssetPackStateUpdateListener = null;

    /**
     * Makes sure only one Wi-Fi confirmation dialog is shown while the state keeps reporting
     * status 7.
     */
    private boolean mWaitingForWIFI = false;

    public GL2JNIPlayAssetDelivery(GL2JNIActivity inActivity) {
        mActivity = new WeakReference<GL2JNIActivity>(inActivity);
        mAssetPackManager = b_2.v(mActivity.get().getApplicationContext());
    }
    public void onDestroy() {
        mAssetPackManager.f();
        mAssetPackStateUpdateListener = null;
        mAssetPackManager = null;
    }

    public void remove(final String assetPackName) {
        // remove from disk.
        mAssetPackManager.i(assetPackName);
    }

    /**
     * The state listener is created once and reused; stopDownload clears it so the next start
     * creates a new one.
     */
    public void startDownload(final String assetPackName) {


        if (mAssetPackStateUpdateListener == null) {
            mAssetPackStateUpdateListener = new d() {
                @Override
                public void onStateUpdate(AssetPackState assetPackState) {
                    // Payload is six comma-separated fields in this fixed order; the native parser
                    // depends on this order.
                    GL2JNILib.nativeOnOSEvent("pad.update.state",
                            String.format("%d,%d,%d,%d,%d,%s",
                                    assetPackState.h(),
                                    assetPackState.f(),
                                    assetPackState.c(),
                                    assetPackState.i(),
                                    assetPackState.j(),
                                    assetPackState.g()), 0);

                    // status 7: waiting for Wi-Fi
                    if (assetPackState.h() == 7) {
                        if (!mWaitingForWIFI) {
                            mWaitingForWIFI = true;
                            e<Integer> showConfirmationTask = mAssetPackManager.b(mActivity.get());
                            ((s) showConfirmationTask).a(f.a, new c.b.b.a.a.g.c_2<Integer>() {
                                @Override
                                public void onSuccess(Integer resultCode) {
                                    mWaitingForWIFI = false;
                                    String event = null;
                                    // Result codes other than OK and CANCELED send no event.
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

        List<String> pendingDownloadList = new ArrayList<String>();
        pendingDownloadList.add(assetPackName);
        // Registers on a manager fetched again from the context and not on mAssetPackManager, so
        // stopDownload unregisters from a possibly different instance.
        c_2 assetMgr = b_2.v(mActivity.get().getApplicationContext());
        assetMgr.a(mAssetPackStateUpdateListener);
        assetMgr.c(pendingDownloadList);
    }

    /**
     * Unregisters the listener, cancels the named pack and then calls f on the manager.
     */
    public void stopDownload(final String assetPackName) {
        if (mAssetPackStateUpdateListener != null ) {
            mAssetPackManager.e(mAssetPackStateUpdateListener);
            mAssetPackStateUpdateListener = null;
        }

        List<String> pendingDownloadList = new ArrayList<String>();
        pendingDownloadList.add(assetPackName);
        mAssetPackManager.d(pendingDownloadList);

        mAssetPackManager.f();
    }

    /**
     * Returns null while the pack is not available on disk.
     */
    public String getResPath(final String assetPackName) {
        c.b.b.a.a.b.b_2 location = mAssetPackManager.h(assetPackName);
        if (location != null) {
            return location.a();
        } else {
            return null;
        }
    }
    /**
     * The answer comes back asynchronously as a pad.getstate.state or pad.getstate.failed event
     * and is never returned.
     */
    public void getAssetPackState(final String assetPackName) {
        e<c.b.b.a.a.b.e> stateTask =
                mAssetPackManager.g(Collections.singletonList(assetPackName));

        a_2<c.b.b.a.a.b.e> completeListener = new a_2<c.b.b.a.a.b.e>() {
            @Override
            public void onComplete(e<c.b.b.a.a.b.e> task) {
                try {
                    Map<String, AssetPackState> packStates = task.b().b();
                    AssetPackState state = packStates.get(assetPackName);
                    if (state != null) {
                        GL2JNILib.nativeOnOSEvent("pad.getstate.state",
                                String.format("%d,%d,%d,%d,%d,%s",
                                        state.h(),
                                        state.f(),
                                        state.c(),
                                        state.i(),
                                        state.j(),
                                        state.g()), 0);

                    } else {
                        GL2JNILib.nativeOnOSEvent("pad.getstate.failed", "null state.", 0);
                    }

                } catch (Exception ex) {
                    // getMessage can be null, so the failure message sent to native code may be
                    // null.
                    GL2JNILib.nativeOnOSEvent("pad.getstate.failed", ex.getMessage(), 0);
                }
            }
        };
        s stateTaskImpl = (s) stateTask;
        stateTaskImpl.b.a(new h<>(f.a, completeListener));
        stateTaskImpl.f();
    }
}
