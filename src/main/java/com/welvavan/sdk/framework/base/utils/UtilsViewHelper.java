/*
 * Wraps click listeners so that fast repeat taps reach them only once.
 */
package com.welvavan.sdk.framework.base.utils;

import android.os.SystemClock;
import android.view.View;

public class UtilsViewHelper {
    private static final long SINGLE_CLICK_INTERVAL = 500;

    /**
     * A click within SINGLE_CLICK_INTERVAL ms of the last one passed on is dropped.
     */
    public static void setSingleOnClickListener(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Starting at minus the interval lets a first click at uptime 0 pass; dropped clicks
            // don't move the mark, so of clicks at 1000, 1300 and 1500 ms the first and third run.
            private long mLastClickTime = -SINGLE_CLICK_INTERVAL;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                if (now - mLastClickTime < SINGLE_CLICK_INTERVAL) {
                    return;
                }
                mLastClickTime = now;
                listener.onClick(v);
            }
        });
    }
}
