package com.welvavan.sdk.floatview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class StandardDrawableStyle {
    /**
     * A new small red oval each call, so each view can size its own.
     */
    public static Drawable generateRedDotDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#FF4444"));
        drawable.setSize(12, 12);
        return drawable;
    }
}
