package com.welvavan.sdk.framework.base.utils;

import android.graphics.drawable.GradientDrawable;

public class UtilsBitmap {
    /**
     * A rectangle with rounded corners, its colours running from left to right.
     */
    public static GradientDrawable getGradientRectDrawable(int[] colors, int radius) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * A rectangle with rounded corners filled with color.
     */
    public static GradientDrawable getStrokeRectDrawable(int color, int radius) {
        return getStrokeRectDrawable(0, color, color, radius);
    }

    public static GradientDrawable getStrokeRectDrawable(int strokeWidth, int strokeColor, int fillColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
