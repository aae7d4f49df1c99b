/*
 * Splash screen that fetches remote config, decides from it whether ads run and whether a splash
 * ad is shown, then opens the main screen. init picks one of two config requests. Each request
 * writes shared flags on AdConfig and AdActivity, then calls proceedAfterConfig, which runs
 * initAdSdk after 500 ms. initAdSdk starts analytics and the ad SDK only when ads are not closed,
 * and loadSplashAd shows the ad inside mSplashContainer. SDK init failure, ad load or render
 * failure and the ad's close all end in goToMainActivity, which starts the main screen and
 * finishes this one.
 */
package photo.jigsaw.cutting.tool.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import e.a.a.g.a;

import j.f.i.p;
import j.f.i.r;

import java.util.Map;

import photo.jigsaw.cutting.tool.MainActivity;
import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.ad.AdActivity;
import photo.jigsaw.cutting.tool.ad.AdConfig;
import photo.jigsaw.cutting.tool.ad.AdSdkHelper;
import photo.jigsaw.cutting.tool.ad.AdSizeUtils;
import photo.jigsaw.cutting.tool.base.BaseActivity;
import photo.jigsaw.cutting.tool.model.AdConfigModel;
import photo.jigsaw.cutting.tool.model.ApiConfig;

public class SplashActivity extends BaseActivity {

    /**
     * Container bound from the layout; the rendered splash ad view is placed into it and it is
     * emptied before the activity finishes.
     */
    @BindView(R.id.mSplashContainer)
    FrameLayout mSplashContainer;

    /**
     * Counts config request attempts and is shared by both request methods. Starting at 1, an
     * error retries only while the count is 2 or less, so at most three requests go out before
     * proceedAfterConfig runs anyway.
     */
    private int retryCount = 1;
    /**
     * Created with the activity on the UI thread; it only carries the delayed initAdSdk post, so
     * onDestroy can cancel that post.
     */
    private final Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 drops the exit animation, so the switch to the next screen has no
        // transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void init() {
        // An intent that only brought an existing task to the front ends this instance at once, so
        // returning to the app does not replay the splash and config flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the shared ad timing state and marks a cold start before any config is read.
        AdActivity.lastShowTime = 0;
        AdActivity.lastLoadTime = 0;
        AdActivity.isColdStart = true;
        // An app id of "1" or an empty splash code id takes the request keyed by package name,
        // which also loads the per-store config. Otherwise the request is keyed by the app id.
        if ("1".equals(AdConfig.getAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            requestAppConfig();
        } else {
            Log.i("广告TAG", "开始InitAdConfig");
            requestAdConfig();
        }
    }

    /**
     * Used by each failure path and by the ad close. Emptying the container removes the ad view
     * before finish.
     */
    private void goToMainActivity() {
        Log.d("广告TAG", "goToMainActivity-:");
        startActivity(new Intent(this, MainActivity.class));
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    /**
     * 广告参数获取
     */
    private void requestAdConfig() {
        // Reports the app id being queried to analytics before the request is sent.
        MobclickAgent.onEvent(this, "hou_tai", "Appid" + AdConfig.getAppId());
        r param = p.n(ApiConfig.queryConfigByKey);
        param.q("key", AdConfig.getAppId());
        f_2<AdConfigModel> rxObservableLife = param.b(AdConfigModel.class).g(h_2.c(this));
        rxObservableLife.a(new a<AdConfigModel>() {
            @Override
            public void a() {
            }

            @Override
            public void d(AdConfigModel config) {
                Log.i("广告TAG", "http--" + config.toString());
                // Only a success code with a non-null map updates adMode, adDelayMillis and
                // showSplash. Any other reply sets only adClosed, from getCloseAd, and those other
                // values keep what they held before.
                if (config.getCode() == AdConfigModel.SUCCESSCODE) {
                    Map<String, String> params = config.getObj();
                    if (params != null) {
                        // A status of "0" together with the value "1.8" under the key named by the
                        // channels string resource closes ads, as does closeAd 1 below. In this
                        // branch adClosed is only ever set to true, never back to false.
                        if ("0".equals(params.get("status")) && "1.8".equalsIgnoreCase(params.get(getString(R.string.channels)))) {
                            AdConfig.adClosed = true;
                        }
                        if (config.getCloseAd() == 1) {
                            AdConfig.adClosed = true;
                        }
                        // getVacation supplies the default mode. An "adMode" entry of "1" to "5"
                        // overrides it; any other value, or a missing key, keeps the default.
                        AdConfig.adMode = config.getVacation();

                        String adMode = params.get("adMode");
                        if ("1".equals(adMode)) {
                            AdConfig.adMode = 1;
                        } else if ("2".equals(adMode)) {
                            AdConfig.adMode = 2;
                        } else if ("3".equals(adMode)) {
                            AdConfig.adMode = 3;
                        } else if ("4".equals(adMode)) {
                            AdConfig.adMode = 4;
                        } else if ("5".equals(adMode)) {
                            AdConfig.adMode = 5;
                        }
                        String adDelay = params.get("adDelay");
                        if (!TextUtils.isEmpty(adDelay)) {
                            try {
                                // The value is in minutes, so "5" gives 5 * 60 * 1000 = 300000 ms.
                                // A non-numeric value keeps the previous delay and only prints the
                                // stack trace.
                                AdActivity.adDelayMillis = Integer.parseInt(adDelay) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        // A non-empty "zol" entry or mode 3 makes showing the splash depend on
                        // isSplashLimited; in every other case the splash is shown.
                        if (!TextUtils.isEmpty(params.get("zol")) || AdConfig.adMode == 3) {
                            if (AdConfig.isSplashLimited()) {
                                AdConfig.showSplash = false;
                            } else {
                                AdConfig.showSplash = true;
                            }
                        } else {
                            AdConfig.showSplash = true;
                        }
                    } else {
                        AdConfig.adClosed = config.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.adClosed = config.getCloseAd() == 1;
                }
                // Reached for every response, whatever its code, so any reply moves the flow on.
                proceedAfterConfig();
            }

            @Override
            public void onError(Throwable t) {
                // With retryCount starting at 1, the first and second errors raise it to 2 and
                // then 3 and send the request again. The third error finds 3 > 2 and moves on with
                // whatever flags are already set.
                if (retryCount > 2) {
                    proceedAfterConfig();
                } else {
                    retryCount++;
                    requestAdConfig();
                }
            }
        });
    }

    private void initUmeng() {
        // Only reached from initAdSdk when ads are enabled, so analytics is set up only in that
        // case.
        UMConfigure.init(this, AdConfig.umengAppKey, getString(R.string.channels), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.onEvent(SplashActivity.this, "start_app");
    }

    private void initAdSdk() {
        if (!AdConfig.adClosed) {
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            AdSdkHelper.init(new TTAdSdk.Callback() {
                @Override
                public void fail(int code, String msg) {
                    Log.i("广告TAG", "初始化失败");
                    // A failed SDK init marks ads as closed so later screens skip them. Navigation
                    // is posted to the UI thread because it starts an activity from the SDK
                    // callback.
                    AdConfig.adClosed = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goToMainActivity();
                        }
                    });
                }

                @Override
                public void success() {
                    Log.i("广告TAG", "初始化成功");
                    // With showSplash false, the SDK stays initialized but no splash is loaded.
                    if (AdConfig.showSplash)
                        loadSplashAd();
                    else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goToMainActivity();
                            }
                        });
                    }
                }
            });
        } else {
            goToMainActivity();
        }
    }


    private void loadSplashAd() {
        // Loads only after the ad SDK reports itself initialized.
        if (!AdSdkHelper.isInitialized()) return;

        Log.i("广告TAG", "开始加载广告" + AdConfig.getSplashCodeId());

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        int imageWidth = AdSizeUtils.getScreenWidthPx(this);
        int imageHeight = AdSizeUtils.getScreenHeightPx(this);

        // Both sizes cover the full screen. The express size is in dp, with height converted from
        // the pixel height, while the image size stays in pixels.
        float expressViewWidth = AdSizeUtils.getScreenWidthDp(this);
        float expressViewHeight = AdSizeUtils.pxToDp(this, imageHeight);
        Log.d("广告TAG", "loadSplashAd--" + expressViewWidth + "--" + expressViewHeight + "--" + imageWidth + "--" + imageHeight);


        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())//必填
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(imageWidth, imageHeight) //可不传 设置正确比例
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        MobclickAgent.onEvent(SplashActivity.this, "start_load_splash", "广告位:" + AdConfig.getSplashCodeId() + "_模块渲染尺寸：" + expressViewWidth + "*" + expressViewHeight + "-Image尺寸" + imageWidth + "*" + imageHeight);
        // A load or render failure goes straight to the main screen. A load success only reports
        // to analytics; the ad is shown once it has rendered.
        AdSdkHelper.getAdManager().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                MobclickAgent.onEvent(SplashActivity.this, "splash_load_fail", AdConfig.getSplashCodeId() + "-" + csjAdError.getMsg());
                Log.d("广告TAG", "onSplashLoadFail--" + csjAdError.getCode() + "--" + csjAdError.getMsg());
                goToMainActivity();
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                MobclickAgent.onEvent(SplashActivity.this, "splash_load_success", "交互类型：" + csjSplashAd.getInteractionType());
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                MobclickAgent.onEvent(SplashActivity.this, "render_fail", csjAdError.getCode() + ":" + csjAdError.getMsg());
                Log.d("广告TAG", "csjAdError-:" + csjAdError.getCode() + "---" + csjAdError.getMsg());
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd == null) return;

                //拿到开屏广告View
                mSplashContainer.setVisibility(View.VISIBLE);
                // The container is made visible first and the ad view is then placed into it. The
                // listener set next handles the ad's close.
                csjSplashAd.showSplashView(mSplashContainer);
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        MobclickAgent.onEvent(SplashActivity.this, "render_success");
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        MobclickAgent.onEvent(SplashActivity.this, "render_click");
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        MobclickAgent.onEvent(SplashActivity.this, "render_close", "关闭类型:" + closeType);
                        // Once the ad is shown, its close, whatever the close type, is the way out
                        // of the splash.
                        goToMainActivity();
                    }
                });
            }

        }, 5000);
    }

    private void requestAppConfig() {
        // Queries by package name instead of the app id; this path runs when the app id is "1" or
        // the splash code id is empty.
        r param = p.n(ApiConfig.queryConfigByKey);
        param.q("key", "photo.jigsaw.cutting.tool");
        f_2<AdConfigModel> rxObservableLife = param.b(AdConfigModel.class).g(h_2.c(this));
        rxObservableLife.a(new a<AdConfigModel>() {
            @Override
            public void a() {
            }

            @Override
            public void d(AdConfigModel config) {
                if (config.getCode() == AdConfigModel.SUCCESSCODE) {
                    Map<String, String> params = config.getObj();
                    if (params != null) {
                        // Stores the app name and the per-store config strings, then applies the
                        // same ad flag handling as requestAdConfig, but without the status and
                        // channel check.
                        AdConfig.setAppName(params.get("appName"));
                        AdConfig.setHuaweiConfig(params.get("huawei"));
                        AdConfig.setVivoConfig(params.get("vivo"));
                        AdConfig.setXiaomiConfig(params.get("xiaomi"));
                        AdConfig.setOppoConfig(params.get("oppo"));
                        AdConfig.setThreeConfig(params.get("three"));
                        if (config.getCloseAd() == 1) {
                            AdConfig.adClosed = true;
                        }
                        AdConfig.adMode = config.getVacation();

                        String adMode = params.get("adMode");
                        if ("1".equals(adMode)) {
                            AdConfig.adMode = 1;
                        } else if ("2".equals(adMode)) {
                            AdConfig.adMode = 2;
                        } else if ("3".equals(adMode)) {
                            AdConfig.adMode = 3;
                        } else if ("4".equals(adMode)) {
                            AdConfig.adMode = 4;
                        } else if ("5".equals(adMode)) {
                            AdConfig.adMode = 5;
                        }
                        String adDelay = params.get("adDelay");
                        if (!TextUtils.isEmpty(adDelay)) {
                            try {
                                AdActivity.adDelayMillis = Integer.parseInt(adDelay) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!TextUtils.isEmpty(params.get("zol")) || AdConfig.adMode == 3) {
                            if (AdConfig.isSplashLimited()) {
                                AdConfig.showSplash = false;
                            } else {
                                AdConfig.showSplash = true;
                            }
                        } else {
                            AdConfig.showSplash = true;
                        }
                    } else {
                        AdConfig.adClosed = config.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.adClosed = config.getCloseAd() == 1;
                }
                proceedAfterConfig();
            }

            @Override
            public void onError(Throwable t) {
                // Uses the same retryCount and the same limit of three requests as
                // requestAdConfig.
                if (retryCount > 2) {
                    proceedAfterConfig();
                } else {
                    retryCount++;
                    requestAppConfig();
                }
            }
        });
    }

    private void proceedAfterConfig() {
        Log.i("广告TAG", "showMain--" + AdConfig.adClosed);
        // An empty splash code id closes ads even if the config allowed them, since no splash
        // could be requested without it.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adClosed = true;
        }
        // initAdSdk reads the flags set above. It runs 500 ms later on this handler's thread.
        handler.postDelayed(this::initAdSdk, 500);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features are set before super.onCreate because requestWindowFeature has to come
        // before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so analytics can track time spent on this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // A splash left during the delay does not go on to the ad SDK and the main screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
