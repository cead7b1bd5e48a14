/*
 * Short-toast and dip-to-pixel helpers; dipToPx hands its arguments unchanged to UtilsScreen's
 * rounding conversion.
 */
package com.welvavan.sdk;

import android.content.Context;
import android.widget.Toast;

import com.welvavan.sdk.framework.base.utils.UtilsScreen;

public class UIHelper {
    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int dipToPx(Context context, int dip) {
        return UtilsScreen.dipToPx(context, dip);
    }
}
