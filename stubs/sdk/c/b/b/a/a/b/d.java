/*
 * Stand-in for Play asset delivery's listener of asset pack states, under the name that
 * GL2JNIPlayAssetDelivery imports.
 */
package c.b.b.a.a.b;

import com.google.android.play.core.assetpacks.AssetPackState;

public interface d {
    void onStateUpdate(AssetPackState state);
}
