/*
 * Hosts the game on one GLSurfaceView with an OpenGL ES 2 context and forwards the activity's
 * lifecycle, plus the renderer's surface changes and frames, to GL2JNILib's native methods.
 * onCreate registers the activity with GL2JNIHelper before anything else, and it tells native code
 * of the create only after the view is in place. Each lifecycle callback calls super first and
 * native code after. The exception is onDestroy, which runs the helper's cleanup and the native
 * destroy before super.
 */
package com.beltalix.sniperz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The app's start: shows the engine's GL view and hands the activity's lifecycle on to native
 * code.
 */
public class GL2JNIActivity extends Activity {
    private GLSurfaceView mGLView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GL2JNIHelper.setActivity(this);
        mGLView = new GLSurfaceView(this);
        // GLSurfaceView throws if the client version is set after setRenderer, so this line must
        // stay before it.
        mGLView.setEGLContextClientVersion(2);
        mGLView.setRenderer(new GLSurfaceView.Renderer() {
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            // Runs on the GL render thread. GLSurfaceView calls it right after surface creation
            // with the first size, so native code learns of a new surface here even though
            // onSurfaceCreated is empty.
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GL2JNILib.nativeOnRenderSurfaceChanged(width, height);
            }

            public void onDrawFrame(GL10 gl) {
                GL2JNILib.nativeOnRenderDrawFrame();
            }
        });
        // Cleared by GL2JNIHelper.onRenderFirstFrame once the first frame is drawn.
        mGLView.setBackgroundColor(Color.BLACK);
        setContentView(mGLView);
        GL2JNILib.nativeOnActivityCreate(this, savedInstanceState, getFilesDir().getPath(),
                getApplicationInfo().nativeLibraryDir, getCacheDir().getPath());
    }

    public GLSurfaceView getGLView() {
        return mGLView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        GL2JNILib.nativeOnActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GLSurfaceView needs onResume and onPause forwarded to it so that it restarts and stops
        // its render thread.
        mGLView.onResume();
        GL2JNILib.nativeOnActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGLView.onPause();
        GL2JNILib.nativeOnActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GL2JNILib.nativeOnActivityStop(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GL2JNILib.nativeOnActivitySaveInstanceState(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GL2JNILib.nativeOnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GL2JNILib.nativeOnActivityWindowFocusChanged(this, hasFocus);
    }

    @Override
    protected void onDestroy() {
        GL2JNIHelper.onDestroy();
        GL2JNILib.nativeOnActivityDestroy(this);
        super.onDestroy();
    }
}
