/*
 * Declares the JNI entry points implemented in the native GL2JNI library: activity lifecycle and
 * touch events, GL surface and frame callbacks, UI-thread callbacks, asynchronous download
 * progress and a generic OS event channel. The helper classes report each asynchronous result
 * through nativeOnOSEvent.
 */
package com.beltalix.sniperz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GL2JNILib
{
    static {
        // Runs when the class is first used, so the library is loaded before any native method
        // here can be called; on Android the name resolves to libGL2JNI.so.
        System.loadLibrary("GL2JNI");
    }

    public static native void nativeOnActivityCreate(Activity inActivity, Bundle savedInstanceState, String assetsPath, String libsPath, String tempPath);
    public static native void nativeOnActivityTouchEvent(long functionPtr, int actionMode, float xPos, float yPos, long timestamp);
    public static native void nativeOnActivityDestroy(Activity inActivity);
    public static native void nativeOnActivityResult(Activity inActivity, int requestCode, int resultCode, Intent data);
    public static native void nativeOnActivityWindowFocusChanged(Activity inActivity, boolean hasFocus);
    public static native void nativeOnActivityPause(Activity inActivity);
    public static native void nativeOnActivityResume(Activity inActivity);
    public static native void nativeOnActivitySaveInstanceState(Activity inActivity, Bundle outState);
    public static native void nativeOnActivityStart(Activity inActivity);
    public static native void nativeOnActivityStop(Activity inActivity);

    public static native void nativeOnRenderDrawFrame();
    public static native void nativeOnRenderSurfaceChanged(int width, int height);

    public static native void nativeRunOnUiThread(long functionPtr);

    public static native void nativeOnAsyncDownloadComplete(long instance, String url, String localPath);
    public static native void nativeOnAsyncDownloadFailed(long instance, String url, int errorCode, String errorMsg);
    public static native void nativeOnAsyncDownloadProgress(long instance, String url, int progress, int total);
    /**
     * Events sent from Java use dotted names such as admob.reward.closed; requestID is 0 except
     * for rendered text, which echoes the caller's ID.
     */
    public static native void nativeOnOSEvent(String eventName, String message, long requestID);

    public static native void nativePrepareBasePack(String filePath);
}
