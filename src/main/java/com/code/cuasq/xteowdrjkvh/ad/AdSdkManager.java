/*
 * Wraps the ad SDK's start-up: init() records success or failure in a static flag before passing
 * the result on, and AdActivity checks isReady() before any request. Until the callback arrives,
 * isReady() is false, so ads asked for earlier are skipped. The personalised-ad choice lives in
 * its own "AdSdkManager" preferences and defaults to on.
 */
package com.code.cuasq.xteowdrjkvh.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.code.cuasq.xteowdrjkvh.App;

/**
 * Starts the ad SDK once and keeps whether it is ready, and the user's personalised-ad switch.
 */
public class AdSdkManager {
    private static boolean ready;

    public static void init(TTAdSdk.Callback callback) {
        TTAdSdk.init(App.getContext(), new TTAdSdk.Callback() {
            @Override
            public void success() {
                // The flag is set before the caller's callback runs, so code in that callback
                // already sees the SDK as ready.
                ready = true;
                callback.success();
            }

            @Override
            public void fail(int code, String msg) {
                ready = false;
                callback.fail(code, msg);
            }
        });
    }

    public static boolean isReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("AdSdkManager", Context.MODE_PRIVATE);
    }

    public static boolean isPersonalizedAdEnabled() {
        return prefs().getBoolean("personalized", true);
    }

    public static void setPersonalizedAdEnabled(boolean enabled) {
        prefs().edit().putBoolean("personalized", enabled).apply();
    }
}
