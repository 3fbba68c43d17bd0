/*
 * Drives GL2JNIHelper's Play asset delivery calls against the store shadow and reads back the
 * pad.* OS events. Setting the active network type chooses between an immediate download and a
 * wait for the mobile data confirmation. Work that the shadow posts to the main looper runs only
 * when idle() is called.
 */
package com.beltalix.sniperz;

import static com.beltalix.sniperz.ShadowGL2JNILib.calls;
import static com.beltalix.sniperz.ShadowGL2JNILib.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayAssetDeliveryTest {
    @Before
    public void startApp() {
        calls.clear();
        Robolectric.buildActivity(GL2JNIActivity.class).setup();
    }

    /**
     * The store shadow reads the active network's type on each fetch; only TYPE_WIFI downloads at
     * once.
     */
    private static void connect(int type) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fields hold the AssetPackStatus first, the progress percent fifth and the pack name
     * last, with the shadow's zero counts in between. Status 2 is DOWNLOADING, 4 is COMPLETED, 6
     * is CANCELED and 7 is WAITING_FOR_WIFI.
     */
    private static List<Object> state(String fields) {
        return Arrays.asList("pad.update.state", fields, 0L);
    }

    @Test
    public void downloadsOnWifi() {
        connect(ConnectivityManager.TYPE_WIFI);
        GL2JNIHelper.padStartDownload("level1");
        assertEquals(Arrays.asList(state("2,0,0,0,0,level1"), state("4,0,0,0,100,level1")), events());
        assertTrue(new File(GL2JNIHelper.padGetResPath("level1")).isDirectory());
    }

    @Test
    public void waitsOnMobileDataForOneConfirmation() {
        connect(ConnectivityManager.TYPE_MOBILE);
        GL2JNIHelper.padStartDownload("level1");
        GL2JNIHelper.padStartDownload("level1");
        // Nothing is downloaded until the confirmation's posted work runs, so the path is still
        // null.
        assertNull(GL2JNIHelper.padGetResPath("level1"));
        idle();
        // Both starts report waiting, yet after idling there is only one download and one
        // waitforwifi.ok.
        assertEquals(Arrays.asList(state("7,0,0,0,0,level1"), state("7,0,0,0,0,level1"),
                state("2,0,0,0,0,level1"), state("4,0,0,0,100,level1"),
                Arrays.asList("pad.waitforwifi.ok", "", 0L)), events());
    }

    @Test
    public void reportsStateOfFetchedPacksOnly() {
        connect(ConnectivityManager.TYPE_WIFI);
        GL2JNIHelper.padStartDownload("level1");
        calls.clear();
        GL2JNIHelper.padGetAssetPackState("level1");
        // level2 was never fetched, so the shadow leaves it out of the states and the helper
        // reports a failure.
        GL2JNIHelper.padGetAssetPackState("level2");
        idle();
        assertEquals(Arrays.asList(Arrays.asList("pad.getstate.state", "4,0,0,0,100,level1", 0L),
                Arrays.asList("pad.getstate.failed", "null state.", 0L)), events());
    }

    @Test
    public void stopCancelsAWaitingPackAndRemoveDeletesACompletedOne() {
        connect(ConnectivityManager.TYPE_MOBILE);
        GL2JNIHelper.padStartDownload("level2");
        calls.clear();
        GL2JNIHelper.padStopDownload("level2");
        idle();
        GL2JNIHelper.padGetAssetPackState("level2");
        idle();
        for (List<Object> event : events()) {
            // After the stop no state update reaches the engine, though getstate still reports
            // status 6.
            assertFalse(event.get(0).equals("pad.update.state"));
        }
        assertTrue(events().contains(Arrays.asList("pad.getstate.state", "6,0,0,0,0,level2", 0L)));

        connect(ConnectivityManager.TYPE_WIFI);
        GL2JNIHelper.padStartDownload("level1");
        // The folder is taken before removal because the path query gives null once the pack is
        // gone.
        File folder = new File(GL2JNIHelper.padGetResPath("level1"));
        GL2JNIHelper.padRemoveDownload("level1");
        assertNull(GL2JNIHelper.padGetResPath("level1"));
        assertFalse(folder.exists());
    }
}
