/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves: only what
 * GL2JNIHelper uses, and no ad service or network is reached.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
