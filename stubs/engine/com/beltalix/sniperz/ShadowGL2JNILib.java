/*
 * Stands in for the game engine, the native library GL2JNI, which is not rebuilt: a Robolectric
 * shadow of GL2JNILib that loads no library and records each native call, in order, with its
 * arguments.
 */
package com.beltalix.sniperz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(GL2JNILib.class)
public class ShadowGL2JNILib {
    /** Each call as its method name followed by its arguments; tests clear it before they start. */
    public static final List<List<Object>> calls = new ArrayList<>();

    /** The nativeOnOSEvent calls, each as event name, message and requestID. */
    public static List<List<Object>> events() {
        List<List<Object>> events = new ArrayList<>();
        for (List<Object> call : calls) {
            if (call.get(0).equals("nativeOnOSEvent")) {
                events.add(call.subList(1, call.size()));
            }
        }
        return events;
    }

    private static void record(Object... call) {
        calls.add(Arrays.asList(call));
    }

    /**
     * Robolectric runs this empty method instead of GL2JNILib's own static initializer, so nothing
     * that GL2JNILib does at class load runs in tests.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public static void nativeOnActivityCreate(Activity inActivity, Bundle savedInstanceState, String assetsPath, String libsPath, String tempPath) {
        record("nativeOnActivityCreate", inActivity, savedInstanceState, assetsPath, libsPath, tempPath);
    }

    @Implementation
    public static void nativeOnActivityDestroy(Activity inActivity) {
        record("nativeOnActivityDestroy", inActivity);
    }

    @Implementation
    public static void nativeOnActivityResult(Activity inActivity, int requestCode, int resultCode, Intent data) {
        record("nativeOnActivityResult", inActivity, requestCode, resultCode, data);
    }

    @Implementation
    public static void nativeOnActivityWindowFocusChanged(Activity inActivity, boolean hasFocus) {
        record("nativeOnActivityWindowFocusChanged", inActivity, hasFocus);
    }

    @Implementation
    public static void nativeOnActivityPause(Activity inActivity) {
        record("nativeOnActivityPause", inActivity);
    }

    @Implementation
    public static void nativeOnActivityResume(Activity inActivity) {
        record("nativeOnActivityResume", inActivity);
    }

    @Implementation
    public static void nativeOnActivitySaveInstanceState(Activity inActivity, Bundle outState) {
        record("nativeOnActivitySaveInstanceState", inActivity, outState);
    }

    @Implementation
    public static void nativeOnActivityStart(Activity inActivity) {
        record("nativeOnActivityStart", inActivity);
    }

    @Implementation
    public static void nativeOnActivityStop(Activity inActivity) {
        record("nativeOnActivityStop", inActivity);
    }

    @Implementation
    public static void nativeOnRenderDrawFrame() {
        record("nativeOnRenderDrawFrame");
    }

    @Implementation
    public static void nativeOnRenderSurfaceChanged(int width, int height) {
        record("nativeOnRenderSurfaceChanged", width, height);
    }

    @Implementation
    public static void nativeRunOnUiThread(long functionPtr) {
        record("nativeRunOnUiThread", functionPtr);
    }

    @Implementation
    public static void nativeOnOSEvent(String eventName, String message, long requestID) {
        record("nativeOnOSEvent", eventName, message, requestID);
    }
}
