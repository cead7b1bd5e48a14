/*
 * Looks up resource ids by name and type in the package of SdkConfig's context, so SdkConfig.init
 * must run first; each typed method passes its type name to identifier.
 */
package com.welvavan.sdk.framework.base;

import android.content.Context;

import com.welvavan.sdk.SdkConfig;

/**
 * Finds the SDK's resources by name in the package of SdkConfig's context.
 */
public class HResources {
    public static int layout(String name) {
        return identifier(name, "layout");
    }

    public static int id(String name) {
        return identifier(name, "id");
    }

    public static int anim(String name) {
        return identifier(name, "anim");
    }

    public static int drawable(String name) {
        return identifier(name, "drawable");
    }

    public static int color(String name) {
        return identifier(name, "color");
    }

    public static int style(String name) {
        return identifier(name, "style");
    }

    private static int identifier(String name, String type) {
        Context context = SdkConfig.getInstance().getContext();
        // getIdentifier returns 0 when no resource has that name and type, so a misspelt name
        // surfaces only where the id is used.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
