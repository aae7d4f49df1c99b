package photo.jigsaw.cutting.tool.ad;

import java.util.HashMap;
import java.util.Map;

import photo.jigsaw.cutting.tool.App;
import photo.jigsaw.cutting.tool.R;

/**
 * Ad settings: the ad account's ids and what the config server said at start-up.
 */
public class AdConfig {
    public static boolean hideAds;
    public static int adMode;
    public static boolean adClosed;
    public static boolean showSplash = true;
    public static boolean skipAd;
    public static String umengAppKey = "";
    /** The ad account; "1" is the default that has none. */
    public static String appId = "1";
    public static String splashCodeId = "";
    public static String appName;
    /** Per-store settings from the server, by channel name. */
    private static final Map<String, String> storeConfigs = new HashMap<>();

    public static String getAppId() {
        return appId;
    }

    public static String getSplashCodeId() {
        return splashCodeId;
    }

    /** The splash is limited while this build's store says "1" (e.g. during review). */
    public static boolean isSplashLimited() {
        return "1".equals(storeConfigs.get(App.getInstance().getString(R.string.channels)));
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static void setHuaweiConfig(String value) {
        storeConfigs.put("huawei", value);
    }

    public static void setVivoConfig(String value) {
        storeConfigs.put("vivo", value);
    }

    public static void setXiaomiConfig(String value) {
        storeConfigs.put("xiaomi", value);
    }

    public static void setOppoConfig(String value) {
        storeConfigs.put("oppo", value);
    }

    public static void setThreeConfig(String value) {
        storeConfigs.put("three", value);
    }
}
