/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is not served: written from this app's calls, it starts and then answers every ad load with no fill. */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTAdNative {
    static final int NO_FILL = 20001;

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /**
     * Every load here fails with no fill before it returns, unlike the SDK, which requests an ad
     * over the network and answers later.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        listener.onSplashLoadFail(new CSJAdError(NO_FILL, "no fill"));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        listener.onError(NO_FILL, "no fill");
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        listener.onError(NO_FILL, "no fill");
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        listener.onError(NO_FILL, "no fill");
    }
}
