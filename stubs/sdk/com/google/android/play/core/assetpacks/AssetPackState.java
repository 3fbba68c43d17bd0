/*
 * Stand-in for Play asset delivery's state of one asset pack, under the method names that
 * GL2JNIPlayAssetDelivery calls.
 */
package com.google.android.play.core.assetpacks;

public class AssetPackState {
    private final String name;
    private final int status;
    private final int errorCode;
    private final long bytesDownloaded;
    private final long totalBytes;
    private final int percent;

    public AssetPackState(String name, int status, int errorCode, long bytesDownloaded, long totalBytes, int percent) {
        this.name = name;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytes = totalBytes;
        this.percent = percent;
    }

    /** The status: 2 downloading, 4 completed, 6 canceled, 7 waiting for Wi-Fi. */
    public int h() {
        return status;
    }

    public int f() {
        return errorCode;
    }

    public long c() {
        return bytesDownloaded;
    }

    public long i() {
        return totalBytes;
    }

    public int j() {
        return percent;
    }

    public String g() {
        return name;
    }
}
