/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is not served: written from this app's calls, it starts and then answers every ad load with no fill. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, String appId, boolean personalRecommend, Callback callback) {
        manager = new TTAdManager();
        callback.success();
    }

    public static boolean isInitSuccess() {
        return manager != null;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
