/*
 * Reads the display metrics of the given context and turns pixel sizes into dp by dividing by the
 * density.
 */
package com.code.cuasq.xteowdrjkvh.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for ad requests: pixels for image ads, dp for express (template) ads.
 */
public class AdScreenHelper {
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getExpressWidth(Context context) {
        // For example, a screen 1080 px wide at density 3.0 is 360 dp wide.
        return getScreenWidth(context) / metrics(context).density;
    }

    public static float getExpressHeight(Context context, int height) {
        // The height is given in pixels; for example, 600 px at density 2.0 gives 300 dp.
        return height / metrics(context).density;
    }
}
