/*
 * Starts the app by fetching remote config into static AdConfig and AdActivity fields, optionally
 * showing a full-screen splash ad, then opening MainActivity and closing itself. init picks one of
 * two config requests; each request's onNext applies the response and calls scheduleSplash, and
 * onError calls it too once retries run out. scheduleSplash waits 500 ms and runs
 * initAdAndShowSplash. That method either goes straight to navigateToMain or initializes analytics
 * and the ad SDK and loads the splash through loadSplashAd. Closing the splash, or failing to load
 * or render it, leads to navigateToMain, which starts MainActivity and finishes this screen.
 */
package com.code.toolbox.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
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
import com.code.cuasq.xteowdrjkvh.MainActivity;
import com.code.cuasq.xteowdrjkvh.ad.AdActivity;
import com.code.cuasq.xteowdrjkvh.ad.AdConfig;
import com.code.cuasq.xteowdrjkvh.ad.AdScreenHelper;
import com.code.cuasq.xteowdrjkvh.ad.AdSdkManager;
import com.code.cuasq.xteowdrjkvh.base.BaseActivity;
import com.code.cuasq.xteowdrjkvh.entity.AdConfigModel;
import com.code.cuasq.xteowdrjkvh.entity.ApiConfig;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.Map;

import qiqiersan.com.lishi.R;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpNoBodyParam;

public class LauncherActivity extends BaseActivity {
    /**
     * Counts attempts of the current config request, starting at 1. onError retries while it is at
     * most 2, so a request is tried three times in all: 1 becomes 2, 2 becomes 3, then 3 > 2
     * stops. Both fetch methods share it, but init starts only one of them.
     */
    private int retryCount = 1;
    /**
     * Holds the splash ad view. It is made visible only when a splash renders, and navigateToMain
     * empties it.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before a content view is set, so both window calls
        // come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 right after super.finish turns off the exit animation, so the hand-off in
        // navigateToMain runs without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void init() {
        // A launch that only brings an existing task to the front ends here, before any static
        // state is reset or any request is sent.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // 被带到前台时直接关闭
            finish();
            return;
        }
        // These static fields are shared with AdActivity and are reset on every launch that gets
        // past the check above, before any config is applied.
        AdActivity.startTime = 0;
        AdActivity.endTime = 0;
        AdActivity.launchFlag = true;
        // With config key "1" or an empty code id, the config is fetched under a fixed key.
        // Otherwise it is fetched under AdConfig's own key. Both paths end in scheduleSplash.
        if ("1".equals(AdConfig.getConfigKey()) || TextUtils.isEmpty(AdConfig.getCodeId())) {
            fetchAppConfig();
        } else {
            // 加载远程的配置
            Log.i("广告TAG", "开始InitAdConfig");
            fetchAdConfig();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume below so the analytics SDK can time this page.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Queries the config endpoint under a fixed key and copies the returned map into AdConfig.
     * RxLife.toMain delivers the result on the main thread and ties the subscription to this
     * activity.
     */
    private void fetchAppConfig() {
        RxHttpNoBodyParam request = RxHttp.get(ApiConfig.queryConfigByKey);
        request.add("key", "qiqiersan.com.lishi");
        request.asClass(AdConfigModel.class).to(RxLife.toMain(LauncherActivity.this)).subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel adConfig) {
                // A non-success code or a null map only sets adClosed from closeAd; every other
                // AdConfig field keeps the value it already had.
                if (adConfig.getCode() == AdConfigModel.SUCCESSCODE) {
                    Map<String, String> map = adConfig.getObj();
                    if (map != null) {
                        AdConfig.setAppName(map.get("appName"));
                        AdConfig.setHuawei(map.get("huawei"));
                        AdConfig.setVivo(map.get("vivo"));
                        AdConfig.setXiaomi(map.get("xiaomi"));
                        AdConfig.setOppo(map.get("oppo"));
                        AdConfig.setThree(map.get("three"));

                        // In this branch adClosed is only ever raised, so a closeAd other than 1
                        // leaves an earlier true in place. The two else branches below assign it
                        // outright.
                        if (adConfig.getCloseAd() == 1) {
                            AdConfig.adClosed = true;
                        }
                        // 放假模式
                        AdConfig.adMode = adConfig.getVacation();
                        // adMode starts from the vacation value and is overridden only by "1"
                        // through "5". For example, vacation 0 with "4" gives 4, while "6" or a
                        // missing key keeps 0.
                        String adModeValue = map.get("adMode");
                        if ("1".equals(adModeValue)) {
                            AdConfig.adMode = 1;
                        } else if ("2".equals(adModeValue)) {
                            AdConfig.adMode = 2;
                        } else if ("3".equals(adModeValue)) {
                            AdConfig.adMode = 3;
                        } else if ("4".equals(adModeValue)) {
                            AdConfig.adMode = 4;
                        } else if ("5".equals(adModeValue)) {
                            AdConfig.adMode = 5;
                        }
                        String time = map.get("adDelay");
                        if (!TextUtils.isEmpty(time)) {
                            try {
                                // Converts minutes to milliseconds: "5" gives 5 * 60 * 1000 =
                                // 300000. A value that does not parse is logged, and adDelay keeps
                                // its earlier value.
                                AdActivity.adDelay = Integer.parseInt(time) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        String zolString = map.get("zol");
                        // useSplash is false only when hasZolConfig is true and either zol is
                        // non-empty or adMode is 3. Every other combination shows the splash.
                        if (!TextUtils.isEmpty(zolString) || AdConfig.adMode == 3) {
                            if (AdConfig.hasZolConfig()) {
                                //能使用zol广告，取消开屏广告
                                AdConfig.useSplash = false;
                            } else {
                                AdConfig.useSplash = true;
                            }
                        } else {
                            AdConfig.useSplash = true;
                        }
                    } else {
                        AdConfig.adClosed = adConfig.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.adClosed = adConfig.getCloseAd() == 1;

                }
                // Reached on every path through onNext, so any response moves the launch on.
                scheduleSplash();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // A retry sends a fresh request through the same method. Once retryCount exceeds
                // 2, the launch continues with whatever AdConfig already holds.
                if (retryCount > 2) {
                    // 三次都失败，不再重试
                    scheduleSplash();
                } else {
                    retryCount++;
                    fetchAppConfig();
                }
            }
        });
    }

    /**
     * Same flow as fetchAppConfig, but keyed by AdConfig.getConfigKey(). It logs the response,
     * does not set the app name or the per-store fields, and adds one more way to close ads.
     */
    private void fetchAdConfig() {
        RxHttpNoBodyParam request = RxHttp.get(ApiConfig.queryConfigByKey);
        request.add("key", AdConfig.getConfigKey());
        request.asClass(AdConfigModel.class).to(RxLife.toMain(LauncherActivity.this)).subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel adConfig) {
                Log.i("广告TAG", "http--" + adConfig.toString());
                if (adConfig.getCode() == AdConfigModel.SUCCESSCODE) {
                    Map<String, String> map = adConfig.getObj();
                    if (map != null) {
                        // Ads are closed when status is "0" and the entry keyed by this build's
                        // channel string equals "1.2", ignoring case. Because getString supplies
                        // the key, each channel reads its own entry.
                        if ("0".equals(map.get("status")) && "1.2".equalsIgnoreCase(map.get(getString(R.string.channel)))) {
                            AdConfig.adClosed = true;
                        }
                        if (adConfig.getCloseAd() == 1) {
                            AdConfig.adClosed = true;
                        }
                        // 放假模式
                        AdConfig.adMode = adConfig.getVacation();
                        String adModeValue = map.get("adMode");
                        if ("1".equals(adModeValue)) {
                            AdConfig.adMode = 1;
                        } else if ("2".equals(adModeValue)) {
                            AdConfig.adMode = 2;
                        } else if ("3".equals(adModeValue)) {
                            AdConfig.adMode = 3;
                        } else if ("4".equals(adModeValue)) {
                            AdConfig.adMode = 4;
                        } else if ("5".equals(adModeValue)) {
                            AdConfig.adMode = 5;
                        }
                        String time = map.get("adDelay");
                        if (!TextUtils.isEmpty(time)) {
                            try {
                                AdActivity.adDelay = Integer.parseInt(time) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        String zolString = map.get("zol");
                        if (!TextUtils.isEmpty(zolString) || AdConfig.adMode == 3) {
                            if (AdConfig.hasZolConfig()) {
                                //能使用zol广告，取消开屏广告
                                AdConfig.useSplash = false;
                            } else {
                                AdConfig.useSplash = true;
                            }
                        } else {
                            AdConfig.useSplash = true;
                        }
                    } else {
                        AdConfig.adClosed = adConfig.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.adClosed = adConfig.getCloseAd() == 1;
                }
                scheduleSplash();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                if (retryCount > 2) {
                    // 三次都失败，不再重试
                    scheduleSplash();
                } else {
                    retryCount++;
                    fetchAdConfig();
                }
            }
        });
    }


    /**
     * Called from the observers on the main thread, so the no-argument Handler binds to the main
     * looper and runs initAdAndShowSplash there 500 ms later.
     */
    private void scheduleSplash() {
        // 广告是否被禁用
        Log.i("广告TAG", "showMain--" + AdConfig.adClosed);
        // An empty code id forces adClosed whatever the response said, so no SDK init is attempted
        // without a slot id.
        if (TextUtils.isEmpty(AdConfig.getCodeId())) {
            AdConfig.adClosed = true;
        }

        //延时500毫秒打开
        new Handler().postDelayed(this::initAdAndShowSplash, 500);
    }


    private void initAdAndShowSplash() {
        // Analytics and the ad SDK are initialized only when ads are enabled. With adClosed set,
        // the app goes straight to MainActivity.
        if (!AdConfig.adClosed) {
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            AdSdkManager.init(new TTAdSdk.Callback() {
                                  @Override
                                  public void fail(int code, String msg) {
                                      Log.i("广告TAG", "初始化失败");
                                      // A failed SDK init also marks ads closed. Navigation is
                                      // wrapped in runOnUiThread because startActivity and the
                                      // view work in navigateToMain belong on the UI thread.
                                      AdConfig.adClosed = true;
                                      runOnUiThread(() -> navigateToMain());
                                  }

                                  @Override
                                  public void success() {
                                      Log.i("广告TAG", "初始化成功");
                                      // When useSplash is false, the SDK is still initialized but
                                      // no splash is requested.
                                      if (AdConfig.useSplash) {
                                          /**
                                           * 读取开屏广告代码位
                                           */
                                          loadSplashAd();
                                      } else {
                                          runOnUiThread(() -> navigateToMain());
                                      }
                                  }
                              }
            );

        } else {
            navigateToMain();
        }
    }

    private void initUmeng() {
        UMConfigure.init(this, AdConfig.umengAppKey, getString(R.string.channel),
                UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void loadSplashAd() {
        //判断 TTAdSdk 是否初始化完成
        if (!AdSdkManager.isReady()) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getRealMetrics(metrics);

        // The image size is the full screen in pixels. The express size comes from AdScreenHelper,
        // with its height derived from that screen height.
        int width = AdScreenHelper.getScreenWidth(this);
        int height = AdScreenHelper.getScreenHeight(this);
        float expressViewWidth = AdScreenHelper.getExpressWidth(this);
        float expressViewHeight = AdScreenHelper.getExpressHeight(this, height);


        // The slot carries AdConfig's code id and both accepted sizes. The load call below passes
        // 5000 as its timeout in milliseconds.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(width, height)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        //加载开屏广告
        AdSdkManager.getAdManager().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                //返回开屏广告，传入container布局
                if (splashAd == null) {
                    return;
                }
                // The container is shown only after a render succeeds; a null ad returns earlier
                // and leaves the container unchanged.
                mSplashContainer.setVisibility(View.VISIBLE);
                splashAd.showSplashView(mSplashContainer);
                //设置开屏广告交互监听
                splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdClick(CSJSplashAd splashAd) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd splashAd, int closeType) {
                        // Whatever closeType is, closing the splash opens MainActivity.
                        navigateToMain();
                    }

                    @Override
                    public void onSplashAdShow(CSJSplashAd splashAd) {
                        Log.d("广告TAG", "onAdShow");
                    }
                });
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd splashAd) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.d("广告TAG", "onSplashLoadFail--" + csjAdError.getCode() + "--" + csjAdError.getMsg());
                // A load failure skips the splash and continues to MainActivity.
                navigateToMain();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError csjAdError) {
                Log.d("广告TAG", "csjAdError-:" + csjAdError.getCode() + "---" + csjAdError.getMsg());
                // A render failure is treated like a load failure.
                navigateToMain();
            }
        }, 5000);
    }

    /**
     * Starts MainActivity, drops the splash view from the container, then finishes, which also
     * applies the no-animation override above. The null check covers a call before the container
     * is bound.
     */
    private void navigateToMain() {
        startActivity(new Intent(this, MainActivity.class));
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }
}
