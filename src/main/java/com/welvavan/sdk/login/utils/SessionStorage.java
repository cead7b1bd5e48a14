/*
 * A singleton that keeps flags in the "hlx_session" SharedPreferences file of SdkConfig's context;
 * the only flag is whether the month card page has been seen.
 */
package com.welvavan.sdk.login.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvavan.sdk.SdkConfig;

/**
 * What the SDK keeps between openings, in SharedPreferences.
 */
public class SessionStorage {
    private static final String KEY_MONTH_CARD_SCANNED = "month_card_scanned";

    private SessionStorage() {

    }

    public static SessionStorage shareInstance() {
        return SingleHolder.INSTANCE;
    }

    public boolean isMonthCardScanned() {
        // Returns false until the flag has been written.
        return preferences().getBoolean(KEY_MONTH_CARD_SCANNED, false);
    }

    public void setMonthCardScanned(boolean scanned) {
        preferences().edit().putBoolean(KEY_MONTH_CARD_SCANNED, scanned).apply();
    }

    private SharedPreferences preferences() {
        // The context is fetched from SdkConfig on every call, so SdkConfig must be initialized
        // before this class is used.
        return SdkConfig.getInstance().getContext().getSharedPreferences("hlx_session", Context.MODE_PRIVATE);
    }

    private static class SingleHolder {
        private static SessionStorage INSTANCE = new SessionStorage();
    }
}
