package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the analytics SDK (not available here): records nothing.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
