package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK (not available here): records nothing.
 */
public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
