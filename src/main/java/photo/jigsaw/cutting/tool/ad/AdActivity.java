/*
 * Gives activities access to the ad SDK. showAd loads a full-screen video ad and hands the
 * continuation to it, or runs the continuation directly when no ad is shown. The banner and feed
 * helpers put an express ad view in a container, or hide the container when ads are off or loading
 * fails. The static timestamps are shared by all screens, so interstitials are throttled across
 * them.
 */
package photo.jigsaw.cutting.tool.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import photo.jigsaw.cutting.tool.base.BaseActivity;

/**
 * A screen that can show ads: showAd() shows an interstitial and then runs onLayoutReady(), also
 * when ads are off or none comes.
 */
public abstract class AdActivity extends BaseActivity {
    /**
     * Wall-clock time of the last interstitial, stamped on the UI thread just before it is shown.
     */
    public static long lastShowTime;
    public static long lastLoadTime;
    public static boolean isColdStart;
    /** Least time between two interstitials. */
    public static long adDelayMillis;

    /** Runs after the ad that showAd() asked for, or at once when there is none. */
    protected void onLayoutReady() {
    }

    public void showAd() {
        showAd(this, this::onLayoutReady);
    }

    /** Shows an interstitial over the activity, then runs after; at once when none comes. */
    static void showAd(Activity activity, Runnable after) {
        long now = System.currentTimeMillis();
        // The off switches, an uninitialised SDK, or a show less than adDelayMillis ago all skip
        // straight to after; with adDelayMillis at 30000 and a show 10 s ago, no ad is requested.
        if (AdConfig.adClosed || AdConfig.hideAds || !AdSdkHelper.isInitialized()
                || now - lastShowTime < adDelayMillis) {
            after.run();
            return;
        }
        lastLoadTime = now;
        AdSlot slot = new AdSlot.Builder().setCodeId(AdConfig.getSplashCodeId()).build();
        AdSdkHelper.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Posting to the UI thread lets after touch views whatever thread the listener
                // runs on.
                activity.runOnUiThread(after);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                activity.runOnUiThread(() -> {
                    // The time is stamped before showing, so the throttle counts from this ad.
                    lastShowTime = System.currentTimeMillis();
                    isColdStart = false;
                    ad.showFullScreenVideoAd(activity, after);
                });
            }
        });
    }

    public void showBanner(FrameLayout container) {
        loadExpressAd(this, container, true);
    }

    public void showFeedAd(FrameLayout container) {
        loadExpressAd(this, container, false);
    }

    public void loadBannerAds(FrameLayout top, FrameLayout bottom) {
        showBanner(top);
        showBanner(bottom);
    }

    static void loadExpressAd(Activity activity, FrameLayout container, boolean banner) {
        if (container == null) {
            return;
        }
        if (AdConfig.adClosed || AdConfig.hideAds || !AdSdkHelper.isInitialized()) {
            // When ads are off, the container is hidden rather than left empty.
            container.setVisibility(View.GONE);
            return;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(AdConfig.getSplashCodeId()).build();
        TTAdNative.NativeExpressAdListener listener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                activity.runOnUiThread(() -> container.setVisibility(View.GONE));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                activity.runOnUiThread(() -> {
                    container.removeAllViews();
                    // Only the first returned ad is shown; old views are removed first, so
                    // repeated loads do not stack.
                    container.addView(ads.get(0).getExpressAdView());
                    container.setVisibility(View.VISIBLE);
                });
            }
        };
        TTAdNative adNative = AdSdkHelper.getAdManager().createAdNative(activity);
        // Banner and feed share the same slot and listener; only the SDK load call differs.
        if (banner) {
            adNative.loadBannerExpressAd(slot, listener);
        } else {
            adNative.loadNativeExpressAd(slot, listener);
        }
    }
}
