/*
 * Starts the activity under Robolectric with the engine shadow. It checks the order of the
 * lifecycle calls handed to native code and checks that the renderer's callbacks reach native
 * code.
 */
package com.beltalix.sniperz;

import static com.beltalix.sniperz.ShadowGL2JNILib.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GL2JNIActivityTest {
    @Test
    public void startsAndHandsItsLifecycleAndFramesToTheEngine() {
        calls.clear();
        ActivityController<GL2JNIActivity> controller = Robolectric.buildActivity(GL2JNIActivity.class).setup();
        GL2JNIActivity activity = controller.get();
        // On a first launch the saved Bundle is null, hence the null argument.
        assertEquals(Arrays.asList("nativeOnActivityCreate", activity, null, activity.getFilesDir().getPath(),
                activity.getApplicationInfo().nativeLibraryDir, activity.getCacheDir().getPath()), calls.get(0));
        assertEquals(Arrays.asList("nativeOnActivityStart", activity), calls.get(1));
        assertEquals(Arrays.asList("nativeOnActivityResume", activity), calls.get(2));

        // GLSurfaceView has no getter for its renderer, so the field is read by reflection and
        // then called directly with a null GL, outside any render thread.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(activity.getGLView(), "mRenderer");
        renderer.onSurfaceChanged(null, 640, 480);
        renderer.onDrawFrame(null);
        assertTrue(calls.contains(Arrays.asList("nativeOnRenderSurfaceChanged", 640, 480)));
        assertTrue(calls.contains(Arrays.asList("nativeOnRenderDrawFrame")));

        controller.pause().stop().destroy();
        // Destroy is the last recorded call because onDestroy calls native code after the helper
        // cleanup and nothing follows it.
        assertEquals(Arrays.asList("nativeOnActivityDestroy", activity), calls.get(calls.size() - 1));
    }
}
