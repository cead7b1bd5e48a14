package com.welvavan.sdk;

import android.content.Context;

/**
 * The host's setup of the SDK: the application context, the game's orientation and the server URL.
 */
public class SdkConfig {
    public enum Oriention {
        ORIENTATION_PORTRAIT, ORIENTATION_LANDSCAPE
    }

    private Context mContext;
    private Oriention mOriention = Oriention.ORIENTATION_PORTRAIT;
    private String mServerUrl;

    private SdkConfig() {

    }

    public static SdkConfig getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * The host's one setup call, made before the panel is opened.
     */
    public void init(Context context, Oriention oriention, String serverUrl) {
        mContext = context.getApplicationContext();
        mOriention = oriention;
        mServerUrl = serverUrl;
    }

    public Context getContext() {
        return mContext;
    }

    public Oriention getOriention() {
        return mOriention;
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    private static class SingleHolder {
        private static SdkConfig INSTANCE = new SdkConfig();
    }
}
