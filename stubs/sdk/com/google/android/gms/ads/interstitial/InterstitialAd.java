/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves: only what
 * GL2JNIHelper uses, and no ad service or network is reached.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private FullScreenContentCallback callback = null;

    /** Fails for an empty ad unit id; any other id loads a new ad at once. */
    public static void load(Context context, String unitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        // Calls back at once; the SDK loads over the network first.
        if (unitId == null || unitId.isEmpty()) {
            loadCallback.onAdFailedToLoad(new LoadAdError("Empty ad unit id."));
        } else {
            loadCallback.onAdLoaded(new InterstitialAd());
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad and closes it. */
    public void show(Activity activity) {
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
    }
}
