/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves: only what
 * GL2JNIHelper uses, and no ad service or network is reached.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback = null;

    /** Fails for an empty ad unit id; any other id loads a new ad at once. */
    public static void load(Context context, String unitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        // Calls back at once; the SDK loads over the network first.
        if (unitId == null || unitId.isEmpty()) {
            loadCallback.onAdFailedToLoad(new LoadAdError("Empty ad unit id."));
        } else {
            loadCallback.onAdLoaded(new RewardedAd());
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad, rewards the user and closes it. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        callback.onAdShowedFullScreenContent();
        listener.onUserEarnedReward(new RewardItem());
        callback.onAdDismissedFullScreenContent();
    }
}
