/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is not served: written from this app's calls, it starts and then answers every ad load with no fill. */
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

public interface CSJSplashAd {
    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    int getInteractionType();

    void showSplashView(ViewGroup container);

    void setSplashAdListener(SplashAdListener listener);
}
