/*
 * Static bridge that native engine code calls for Android services: screen insets, file download
 * and asset extraction, text rendered to PNG, toasts, a mail chooser, Play Asset Delivery packs,
 * and AdMob rewarded and interstitial ads. setActivity must run first, since most methods read the
 * activity through the shared weak reference or use the asset-delivery helper it creates. Results
 * that arrive later go back through GL2JNILib.nativeOnOSEvent as an event name, a string payload
 * and a request ID. Each ad field holds at most one loaded ad between request and show.
 */
package com.beltalix.sniperz;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

// This version is with google play asset delivery.
public class GL2JNIHelper {

    public static final String TAG = "JayJ";
    private static WeakReference<GL2JNIActivity> mActivity = null;
    private static GL2JNIPlayAssetDelivery mAssetDeliver = null;
    private static InterstitialAd mInterstitialAd = null;
    private static RewardedAd mRewardedAd = null;
    private static String mRewardAdUnitId = null;

    /**
     * Clears both ad slots so ads loaded for an earlier activity are never shown on this one, and
     * builds a new asset-delivery helper bound to it.
     */
    public static void setActivity(GL2JNIActivity inActivity) {
        mActivity = new WeakReference<>(inActivity);
        mAssetDeliver = new GL2JNIPlayAssetDelivery(inActivity);
        mInterstitialAd = null;
        mRewardedAd = null;
        MobileAds.initialize(mActivity.get(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        // Requests from these registered devices receive test ads; the setting covers every
        // request made later through makeAdRequest.
        List<String> testDeviceIds = Arrays.asList("644130D5251BDFC5763624CACF5FDBE8", "25A7DC0BD743B2D54D8A65E4CC5B678D");
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }

    public static AdRequest makeAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Lets the asset helper clear its listeners, then drops it and any loaded ads; setActivity
     * must run again before the pad or ad methods are used.
     */
    public static void onDestroy() {
        if (mAssetDeliver != null) {
            mAssetDeliver.onDestroy();
            mAssetDeliver = null;
        }
        if (mRewardedAd != null) {
            mRewardedAd = null;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    /**
     * Uses the system display metrics relative to the 160 dpi baseline; for example 24 dp at 480
     * dpi gives 24 * 3 = 72 px.
     */
    public static int convertDpToPixel(float dp) {
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = Math.round(dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Blocking download that streams an HTTP 200 body into savePath and returns 1; any other
     * status, or any exception while connecting, reading or writing, returns 0 after printing the
     * stack trace.
     */
    public static int downloadFile(String fileUrl, String savePath) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String fileName = "";
                String disposition = connection.getHeaderField("Content-Disposition");
                String contentType = connection.getContentType();
                int contentLength = connection.getContentLength();

                // the file name is taken from the header if present, otherwise from the URL
                if (disposition != null) {
                    int nameIndex = disposition.indexOf("filename=");
                    if (nameIndex > 0) {
                        // The offset 10 skips the nine characters of filename= and an opening
                        // quote, and the last character is dropped as the closing quote; a match
                        // at index 0 is ignored.
                        fileName = disposition.substring(nameIndex + 10, disposition.length() - 1);
                    }
                } else {
                    fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
                }

                try (InputStream inputStream = connection.getInputStream();
                     FileOutputStream outputStream = new FileOutputStream(savePath)) {
                    byte[] buffer = new byte[4096];
                    int realBytes = 0;
                    while ((realBytes = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, realBytes);
                    }
                } finally {
                    connection.disconnect();
                }
                return 1;
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Packs the left inset into the upper 32 bits and the right inset into the lower bits, in
     * pixels, with 0 meaning no adjustment; for example insets of 80 and 40 give (80 << 32) | 40 =
     * 343597383720. From Android P the values come from the window's display cutout; on O_MR1 the
     * status bar height stands in for both sides, and older versions always get 0.
     */
    public static long getSafeArea() {
        long leftRight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = mActivity.get().getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (cutout != null) {
                long safeInsetLeft = (long) cutout.getSafeInsetLeft();
                long safeInsetRight = (long) cutout.getSafeInsetRight();
                leftRight = (safeInsetLeft << 32) | (safeInsetRight & 0xfffffffL);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            int statusBarHeight = 0;
            // The portrait dimension is preferred; an identifier of 0 means the resource is
            // absent, and then the height stays 0.
            int resourceId = mActivity.get().getResources().getIdentifier("status_bar_height_portrait", "dimen", "android");
            if (resourceId <= 0) {
                resourceId = mActivity.get().getResources().getIdentifier("status_bar_height", "dimen", "android");
            }
            if (resourceId > 0) {
                statusBarHeight = mActivity.get().getResources().getDimensionPixelSize(resourceId);
            }
            leftRight = ((long) statusBarHeight << 32) | ((long) statusBarHeight & 0xfffffffL);
            // A status bar taller than 24 dp is returned for both sides without the ratio check;
            // at 480 dpi that means more than 72 px.
            if (statusBarHeight > convertDpToPixel(24.0f)) {
                return leftRight;
            }

            Point point = new Point();
            mActivity.get().getWindowManager().getDefaultDisplay().getRealSize(point);
            // Aspect ratios from 10/19 to 1.9 in either orientation give 0: 1080 x 1920 is 0.5625
            // and returns 0, while 1080 x 2340 is about 0.46, below 0.526, so the status bar
            // height is kept.
            float xyRatio = (float) point.x / (float) point.y;
            if ((xyRatio <= 1.9f) && (xyRatio >= (10.0f / 19.0f))) {
                return 0;
            }

        }
        return leftRight;
    }

    public static void onRenderFirstFrame() {
        mActivity.get().getGLView().setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The native function pointer is only carried across and never read here; it is handed back to
     * nativeRunOnUiThread once the UI thread takes the posted task.
     */
    public static void requestRunOnUiThread(final long functionPtr) {
        mActivity.get().runOnUiThread(
                new Runnable() {
                    public void run() {
                        GL2JNILib.nativeRunOnUiThread(functionPtr);
                    }
                }
        );
    }

    /**
     * The pad methods delegate to the helper built in setActivity; apart from padGetResPath, their
     * results come back as pad.* events.
     */
    public static void padStartDownload(String inAssetPackName) {
        mAssetDeliver.startDownload(inAssetPackName);
    }

    public static void padStopDownload(String inAssetPackName) {
        mAssetDeliver.stopDownload(inAssetPackName);
    }

    public static void padRemoveDownload(String inAssetPackName) {
        mAssetDeliver.remove(inAssetPackName);
    }

    public static void padGetAssetPackState(String inAssetPackName) {
        mAssetDeliver.getAssetPackState(inAssetPackName);
    }

    public static String padGetResPath(String inAssetPackName) {
        return mAssetDeliver.getResPath(inAssetPackName);
    }

    /**
     * Copies the packaged asset assetName to destDir/assetName in 1 MiB chunks, overwriting an
     * existing file; destDir must already exist, and errors are only logged under TAG.
     */
    public static void extractRespack(String destDir, String assetName) {
        try {
            AssetManager assetManager = mActivity.get().getApplicationContext().getAssets();
            String outFileName = destDir + "/" + assetName;
            try (InputStream inputStream = assetManager.open(assetName);
                 FileOutputStream file = new FileOutputStream(outFileName)) {
                byte[] buffer = new byte[1024 * 1024];
                int realBytes = 0;

                while ((realBytes = inputStream.read(buffer)) > 0) {
                    file.write(buffer, 0, realBytes);
                }

                file.flush();
            }
        } catch (Exception e) {
            Log.e(TAG, "extract res pack: I/O Exception", e);
        }
    }

    /**
     * Renders one line of white text on a transparent ARGB bitmap, as wide as the text but capped
     * at maxWidth (text beyond it is clipped) and at least 1 pixel, and as tall as ascent plus
     * descent. The PNG is sent Base64-encoded without line breaks as os.memoryrendertext.done,
     * carrying requestID so native code can match it to its request.
     */
    public static void memoryRenderText(String msgText, float size, float maxWidth, long requestID) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(size);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float baseline = -textPaint.ascent();
        // Adding 0.5 before the cast rounds to nearest: 120.6 px becomes 121, and with maxWidth
        // 100 the bitmap is 100 wide.
        int realLineWidth = (int) (textPaint.measureText(msgText) + 0.5f);
        Bitmap image = Bitmap.createBitmap(Math.max(1, realLineWidth > maxWidth ? (int) maxWidth : realLineWidth),
                (int) (baseline + textPaint.descent() + 0.5f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawText(msgText, 0, baseline, textPaint);

        ByteArrayOutputStream pngStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 80, pngStream);
        String pngData = Base64.encodeToString(pngStream.toByteArray(), Base64.NO_WRAP);
        image.recycle();
        GL2JNILib.nativeOnOSEvent("os.memoryrendertext.done", pngData, requestID);
    }

    /**
     * A positive duration selects LENGTH_LONG, anything else LENGTH_SHORT; yPos is measured down
     * from the top. The colours are applied only when the toast exposes a view.
     */
    public static void showToast(String message, int duration, int yPos, int bkColor, int textColor) {

        int activity_duration = Toast.LENGTH_SHORT;
        if (duration > 0) {
            activity_duration = Toast.LENGTH_LONG;
        }
        Toast toast = Toast.makeText(mActivity.get().getApplicationContext(), message, activity_duration);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yPos);

        View toastView = toast.getView();
        if (toastView != null) {
            toastView.setBackgroundColor(bkColor);
            TextView cachedText = (TextView) toastView.findViewById(android.R.id.message);
            cachedText.setTextColor(textColor);
        }

        toast.show();
    }

    public static void openMailComposer(String title, String address, String subject, String body) {
        final Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        emailIntent.setData(Uri.parse("mailto:?subject=" + subject + "&body=" + body));
        mActivity.get().startActivity(Intent.createChooser(emailIntent, title));
    }

    /**
     * Drops any loaded rewarded ad first, so a show before the load result does nothing; the
     * result arrives as admob.reward.load.ok or admob.reward.load.failed with the SDK message.
     */
    public static void adMobRewardRequest(String unitId) {
        mRewardedAd = null;
        AdRequest adRequest = makeAdRequest();
        RewardedAd.load(mActivity.get(), unitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mRewardedAd = null;
                String msg = loadAdError.getMessage();
                GL2JNILib.nativeOnOSEvent("admob.reward.load.failed", msg, 0);
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
                // The callback is attached before load.ok is sent, so dismissal of this ad always
                // sends admob.reward.closed and empties the slot for the next request.
                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Ad dismissed, reset mRewardedAd
                        mRewardedAd = null;

                        GL2JNILib.nativeOnOSEvent("admob.reward.closed", "", 0);
                    }

                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                    }

                    public void onAdShowedFullScreenContent() {

                    }
                });
                GL2JNILib.nativeOnOSEvent("admob.reward.load.ok", "", 0);
            }
        });
    }


    /**
     * Silent when nothing is loaded; admob.reward.rewarded is sent when the user earns the reward,
     * and admob.reward.closed follows from the callback set at load.
     */
    public static void adMobRewardShow() {
        if (mRewardedAd != null) {
            mRewardedAd.show(mActivity.get(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    GL2JNILib.nativeOnOSEvent("admob.reward.rewarded", "", 0);
                }
            });
        }
    }

    /**
     * While a loaded interstitial is waiting, the call returns without loading or sending any
     * event, so the waiting ad is kept.
     */
    public static void adMobInterstitialRequest(String unitId) {
        if (mInterstitialAd != null) {
            return;
        }
        AdRequest adRequest = makeAdRequest();

        InterstitialAd.load(mActivity.get(), unitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        GL2JNILib.nativeOnOSEvent("admob.fullscreen.closed", "", 0);
                    }

                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                    }

                    public void onAdShowedFullScreenContent() {
                        // Clearing on display rather than dismissal lets a new interstitial be
                        // requested while this one is still on screen.
                        mInterstitialAd = null;
                    }
                });
                GL2JNILib.nativeOnOSEvent("admob.fullscreen.load.ok", "", 0);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                mInterstitialAd = null;
                String msg = loadAdError.getMessage();
                GL2JNILib.nativeOnOSEvent("admob.fullscreen.load.failed", msg, 0);
            }
        });
    }

    public static void adMobInterstitialShow() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(mActivity.get());
        } else {
            // Native code learns at once that nothing could be shown, rather than waiting for a
            // closed event that never comes.
            GL2JNILib.nativeOnOSEvent("admob.fullscreen.present.failed", "", 0);
        }
    }

    public static RewardedAd getRewardAd() {
        return mRewardedAd;
    }

}
