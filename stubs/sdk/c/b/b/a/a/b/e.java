/*
 * Stand-in for Play asset delivery's states of several packs, under the name that
 * GL2JNIPlayAssetDelivery imports.
 */
package c.b.b.a.a.b;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.Map;

public class e {
    private final Map<String, AssetPackState> states;

    public e(Map<String, AssetPackState> states) {
        this.states = states;
    }

    /** Each pack's state by its name. */
    public Map<String, AssetPackState> b() {
        return states;
    }
}
