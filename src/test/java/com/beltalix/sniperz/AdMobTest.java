/*
 * Checks GL2JNIHelper's rewarded and interstitial ad flows against the ad SDK stubs by reading the
 * nativeOnOSEvent calls that the engine shadow records. The stubs load at once, fail only on an
 * empty unit id, and show then close synchronously.
 */
package com.beltalix.sniperz;

import static com.beltalix.sniperz.ShadowGL2JNILib.calls;
import static com.beltalix.sniperz.ShadowGL2JNILib.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdMobTest {
    @Before
    public void startApp() {
        calls.clear();
        Robolectric.buildActivity(GL2JNIActivity.class).setup();
    }

    private static List<Object> event(String name, String message) {
        // Ad events carry requestID 0 in every case these tests check.
        return Arrays.asList(name, message, 0L);
    }

    @Test
    public void rewardedAdLoadsRewardsAndCloses() {
        GL2JNIHelper.adMobRewardRequest("reward-unit");
        assertEquals(Arrays.asList(event("admob.reward.load.ok", "")), events());
        assertNotNull(GL2JNIHelper.getRewardAd());

        calls.clear();
        GL2JNIHelper.adMobRewardShow();
        assertEquals(Arrays.asList(event("admob.reward.rewarded", ""), event("admob.reward.closed", "")), events());
        assertNull(GL2JNIHelper.getRewardAd());

        calls.clear();
        GL2JNIHelper.adMobRewardShow();
        // The shown ad was dropped on close, so a second show emits no event at all.
        assertEquals(Arrays.asList(), events());

        // No clear is needed here, since the previous event list was already empty.
        GL2JNIHelper.adMobRewardRequest("");
        assertEquals(Arrays.asList(event("admob.reward.load.failed", "Empty ad unit id.")), events());
    }

    @Test
    public void interstitialLoadsOnceAndShowsOnce() {
        GL2JNIHelper.adMobInterstitialRequest("interstitial-unit");
        // The second request emits nothing while a loaded ad waits, so only one load.ok is
        // recorded.
        GL2JNIHelper.adMobInterstitialRequest("interstitial-unit");
        assertEquals(Arrays.asList(event("admob.fullscreen.load.ok", "")), events());

        calls.clear();
        GL2JNIHelper.adMobInterstitialShow();
        // The first show consumes the ad, so the second one reports present.failed with an empty
        // message.
        GL2JNIHelper.adMobInterstitialShow();
        assertEquals(Arrays.asList(event("admob.fullscreen.closed", ""), event("admob.fullscreen.present.failed", "")), events());

        calls.clear();
        GL2JNIHelper.adMobInterstitialRequest("");
        assertEquals(Arrays.asList(event("admob.fullscreen.load.failed", "Empty ad unit id.")), events());
    }
}
