/*
 * Wraps the ad SDK's start-up and manager lookup, and keeps the personal-recommendation switch in
 * a PreferenceStore named "ad"; init() passes that switch to TTAdSdk.init together with AdConfig's
 * app id.
 */
package photo.jigsaw.cutting.tool.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import photo.jigsaw.cutting.tool.App;
import photo.jigsaw.cutting.tool.util.PreferenceStore;

/**
 * Starts the ad SDK and keeps the user's personal-recommendation choice.
 */
public class AdSdkHelper {
    private static final String KEY_PERSONAL = "personal_recommend";

    public static void init(TTAdSdk.Callback callback) {
        TTAdSdk.init(App.getInstance(), AdConfig.getAppId(), isPersonalRecommendEnabled(), callback);
    }

    public static boolean isInitialized() {
        return TTAdSdk.isInitSuccess();
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * Defaults to true when the user has never chosen.
     */
    public static boolean isPersonalRecommendEnabled() {
        return store().getBoolean(KEY_PERSONAL, true);
    }

    public static void setPersonalRecommendEnabled(boolean enabled) {
        store().putBoolean(KEY_PERSONAL, enabled);
    }

    /**
     * A new PreferenceStore is made on each call, always with the name "ad" and the application
     * context.
     */
    private static PreferenceStore store() {
        return new PreferenceStore(App.getInstance(), "ad");
    }
}
