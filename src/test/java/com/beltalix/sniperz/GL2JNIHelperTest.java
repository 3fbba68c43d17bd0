/*
 * Exercises GL2JNIHelper's platform services under Robolectric after setting up the activity. Each
 * result is checked in one of two ways: through Android objects the helper touches, such as the
 * view background, toasts and started intents, or through the calls the engine shadow records,
 * such as the OS events that carry rendered PNGs.
 */
package com.beltalix.sniperz;

import static com.beltalix.sniperz.ShadowGL2JNILib.calls;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GL2JNIHelperTest {
    private GL2JNIActivity activity;

    @Before
    public void startApp() {
        // The recorded calls are static and shared by every test, so they are cleared before the
        // activity is set up.
        calls.clear();
        activity = Robolectric.buildActivity(GL2JNIActivity.class).setup().get();
    }

    @Test
    public void firstFrameClearsTheGLViewBackground() {
        assertEquals(Color.BLACK, ((ColorDrawable) activity.getGLView().getBackground()).getColor());
        GL2JNIHelper.onRenderFirstFrame();
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) activity.getGLView().getBackground()).getColor());
    }

    @Test
    public void requestRunOnUiThreadHandsThePointerBack() {
        // The assertion reads the last recorded call without idling the looper, so the hand-back
        // must already be recorded by the time the request returns.
        GL2JNIHelper.requestRunOnUiThread(0x12345678L);
        assertEquals(Arrays.asList("nativeRunOnUiThread", 0x12345678L), calls.get(calls.size() - 1));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void convertsDpToPixels() {
        // xxhdpi means a density of 3, so 24 dp gives 24 × 3 = 72 pixels.
        assertEquals(72, GL2JNIHelper.convertDpToPixel(24));
    }

    @Test
    public void downloadsOnlyAnOkAnswer() throws Exception {
        // Port 0 makes the system pick a free port, which is read back below from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] body = "pack data".getBytes();
        server.createContext("/pack.bin", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            File saved = new File(activity.getCacheDir(), "pack.bin");
            assertEquals(1, GL2JNIHelper.downloadFile(url + "/pack.bin", saved.getPath()));
            assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
            // The server has no context for this path and answers 404, for which the helper
            // returns 0.
            assertEquals(0, GL2JNIHelper.downloadFile(url + "/missing.bin", new File(activity.getCacheDir(), "missing.bin").getPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void safeAreaIsZeroWithoutCutout() {
        assertEquals(0, GL2JNIHelper.getSafeArea());
    }

    @Test
    public void extractsABundledRespack() throws Exception {
        File dest = activity.getCacheDir();
        // respack.bin must be among the test assets with exactly this text; a missing asset leaves
        // no file behind.
        GL2JNIHelper.extractRespack(dest.getPath(), "respack.bin");
        assertArrayEquals("respack test data\n".getBytes(), Files.readAllBytes(new File(dest, "respack.bin").toPath()));
        GL2JNIHelper.extractRespack(dest.getPath(), "missing.bin");
        assertFalse(new File(dest, "missing.bin").exists());
    }

    @Test
    public void rendersTextToAPngCutToMaxWidth() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(40);
        // The expected width is the measured text width rounded to the nearest pixel: a measured
        // 96.6 becomes 97.1 and is truncated to 97.
        int textWidth = (int) (paint.measureText("Hello") + 0.5f);
        GL2JNIHelper.memoryRenderText("Hello", 40, 1000, 7);
        Bitmap image = decodeEvent(0, 7);
        assertEquals(textWidth, image.getWidth());
        boolean white = false;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                white |= image.getPixel(x, y) == Color.WHITE;
            }
        }
        assertTrue(white);

        // A maximum width of 20, below the text's width, cuts the image to exactly 20 pixels.
        GL2JNIHelper.memoryRenderText("Hello", 40, 20, 8);
        assertEquals(20, decodeEvent(1, 8).getWidth());

        // Empty text still yields an image, one pixel wide.
        GL2JNIHelper.memoryRenderText("", 40, 1000, 9);
        assertEquals(1, decodeEvent(2, 9).getWidth());
    }

    private static Bitmap decodeEvent(int index, long requestID) {
        // index counts only the nativeOnOSEvent calls since setup; the message is the Base64 PNG
        // and the third field is the request id.
        List<Object> event = ShadowGL2JNILib.events().get(index);
        assertEquals("os.memoryrendertext.done", event.get(0));
        assertEquals(requestID, event.get(2));
        byte[] png = Base64.getDecoder().decode((String) event.get(1));
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Test
    public void showsToastLongOnlyForPositiveDuration() {
        // A duration of 1 gives LENGTH_LONG and 0 gives LENGTH_SHORT; the size and colours are not
        // checked.
        GL2JNIHelper.showToast("Saved", 1, 100, Color.BLACK, Color.WHITE);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        GL2JNIHelper.showToast("Saved", 0, 100, Color.BLACK, Color.WHITE);
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void opensMailComposerInAChooser() {
        GL2JNIHelper.openMailComposer("Send mail", "help@example.com", "Hi", "Text");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send mail", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        // Subject and body travel in the mailto URI, while the recipient goes in EXTRA_EMAIL.
        assertEquals("mailto:?subject=Hi&body=Text", mail.getDataString());
        assertArrayEquals(new String[]{"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
