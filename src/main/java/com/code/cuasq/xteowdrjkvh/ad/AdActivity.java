/*
 * Gates and shows the ad SDK's full-screen video ads and its banner express ads for a screen.
 * showInterstitial() runs its callback on every path: at once when ads are off or the last ad was
 * too recent, on a load error, or when the shown ad closes. startTime, endTime, launchFlag and
 * adDelay are static and shared by every screen, so the spacing between full-screen ads holds
 * across the whole app rather than per screen. AdFragment reaches the package-private methods
 * through its host.
 */
package com.code.cuasq.xteowdrjkvh.ad;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.code.cuasq.xteowdrjkvh.base.BaseActivity;

import java.util.List;

/**
 * A screen with ads: showAd() shows a full-screen ad and calls onAdClosed() when it closes, or at
 * once when no ad is shown; banners go into the given containers.
 */
public abstract class AdActivity extends BaseActivity {
    /** When the last full-screen ad was shown, and when the last was asked for. */
    public static long startTime;
    public static long endTime;
    /** The first full-screen ad after a start is shown whatever adDelay says. */
    public static boolean launchFlag = true;
    /** The least time between two full-screen ads, in milliseconds. */
    public static int adDelay;

    protected void showAd() {
        showInterstitial(this::onAdClosed);
    }

    protected void onAdClosed() {
    }

    /**
     * Whether this screen shows ads at all.
     */
    protected boolean isAdShown() {
        return true;
    }

    /**
     * Ads are off when this screen opts out, when the config turned them off for this run, when no
     * code id is stored for this build's channel, or when the SDK hasn't reported success.
     */
    private boolean adsOff() {
        return !isAdShown() || AdConfig.adClosed || TextUtils.isEmpty(AdConfig.getCodeId())
                || !AdSdkManager.isReady();
    }

    private AdSlot slot() {
        return new AdSlot.Builder().setCodeId(AdConfig.getCodeId()).build();
    }

    void showInterstitial(Runnable onClosed) {
        endTime = System.currentTimeMillis();
        // For example, with adDelay 30000 and the last ad at startTime 100000, a request at 120000
        // gives 20000 < 30000, so the callback runs at once; a request at 131000 loads an ad.
        // launchFlag skips this check for the first request.
        if (adsOff() || (!launchFlag && endTime - startTime < adDelay)) {
            onClosed.run();
            return;
        }
        // The timer restarts when an ad is requested, not when it is displayed, so a load that
        // fails still counts toward the spacing.
        launchFlag = false;
        startTime = endTime;
        AdSdkManager.getAdManager().createAdNative(this).loadFullScreenVideoAd(slot(),
                new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // A failed load still lets the caller go on, as if the ad had closed.
                        onClosed.run();
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        ad.setFullScreenVideoAdInteractionListener(
                                new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                                    @Override
                                    public void onAdShow() {
                                    }

                                    @Override
                                    public void onAdClose() {
                                        onClosed.run();
                                    }
                                });
                        // The ad is shown over the activity that asked for it, from inside the
                        // load callback.
                        ad.showFullScreenVideoAd(AdActivity.this);
                    }
                });
    }

    /**
     * Puts an express ad into each container.
     */
    void showExpressAd(ViewGroup... containers) {
        // When ads are off, the containers keep whatever they already hold.
        if (adsOff()) {
            return;
        }
        // Each container gets its own request, so each may receive a different ad.
        for (ViewGroup container : containers) {
            AdSdkManager.getAdManager().createAdNative(this).loadBannerExpressAd(slot(),
                    new TTAdNative.NativeExpressAdListener() {
                        // A failed banner leaves its container unchanged.
                        @Override
                        public void onError(int code, String message) {
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            // Old content is cleared first so that repeated calls don't stack ads;
                            // only the first ad of the list is used.
                            container.removeAllViews();
                            container.addView(ads.get(0).getExpressAdView());
                        }
                    });
        }
    }

    /**
     * Fills both banner slots that the layout offers.
     */
    protected void showBannerAd(ViewGroup bannerView, ViewGroup bannerView2) {
        showExpressAd(bannerView, bannerView2);
    }
}
