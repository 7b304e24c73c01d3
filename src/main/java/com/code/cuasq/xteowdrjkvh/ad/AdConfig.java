/*
 * Holds run-wide ad flags as static fields and keeps the app config's string values in the
 * "AdConfig" preferences. Each setter stores one key, and getConfigKey() and getCodeId() read
 * those keys back, so values saved at one start are there at the next. getCodeId() chooses its key
 * from this build's channel string resource, so a build reads only the entry for its own store.
 */
package com.code.cuasq.xteowdrjkvh.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.code.cuasq.xteowdrjkvh.App;

import qiqiersan.com.lishi.R;

/**
 * Ad settings. LauncherActivity fills them from the config server at each start; the app-level
 * values (app name, one entry per store) are kept for the next start.
 */
public class AdConfig {
    /** Ads are off for this run: every ad request goes straight to its closed hook. */
    public static boolean adClosed;
    public static int adMode;
    public static boolean useSplash = true;
    /** The analytics key: this build has none. */
    public static String umengAppKey = "";

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("AdConfig", Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        // apply() writes to disk in the background, but the new value is readable at once from the
        // same preferences.
        prefs().edit().putString(key, value).apply();
    }

    public static void setAppName(String appName) {
        put("appName", appName);
    }

    public static void setHuawei(String value) {
        put("huawei", value);
    }

    public static void setVivo(String value) {
        put("vivo", value);
    }

    public static void setXiaomi(String value) {
        put("xiaomi", value);
    }

    public static void setOppo(String value) {
        put("oppo", value);
    }

    public static void setThree(String value) {
        put("three", value);
    }

    /**
     * The key of this app's own ad config on the server: the app name the app config gave, "1"
     * before any.
     */
    public static String getConfigKey() {
        return prefs().getString("appName", "1");
    }

    /**
     * The ad SDK's code id: the app config's entry for this build's store channel, empty if none.
     */
    public static String getCodeId() {
        // The channel string must equal one of the keys the setters above store; otherwise the id
        // is empty and adsOff() turns ads off.
        return prefs().getString(App.getContext().getString(R.string.channel), "");
    }

    /**
     * Whether the zol ads that may replace the splash are set up: this build has none.
     */
    public static boolean hasZolConfig() {
        return false;
    }
}
