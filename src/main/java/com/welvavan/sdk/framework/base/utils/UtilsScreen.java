/*
 * Pixel helpers read from the context's display metrics.
 */
package com.welvavan.sdk.framework.base.utils;

import android.content.Context;

public class UtilsScreen {
    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 before the cast rounds to nearest: 6 dip at density 2.75 is 16.5, giving 17.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
