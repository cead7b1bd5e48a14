/*
 * Keeps one shared month card record and answers whether its entry or banner exists.
 * setMonthCardInfo stores the record and, when an entry must be pushed, starts an image fetch
 * through the shared loader. requestHuluMonthCardInfo only forwards to AccountMgr.
 */
package com.welvavan.sdk.floatview.manager;

import android.support.annotation.NonNull;

import com.welvavan.sdk.SdkConfig;
import com.welvavan.sdk.SdkHttp;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.welvavan.sdk.login.AccountMgr;
import com.welvavan.sdk.login.data.MonthCardInfo;

public class HlxHuluMonthCardManager {
    public MonthCardInfo mMonthCardInfo;

    private HlxHuluMonthCardManager() {

    }

    public static HlxHuluMonthCardManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void setMonthCardInfo(@NonNull MonthCardInfo info) {

        this.mMonthCardInfo = info;
        // Preload the entry image for the current screen orientation
        if (info.hasMonthCardEnter() && info.needPush()) {
            String imageUrl;
            if (SdkConfig.Oriention.ORIENTATION_LANDSCAPE == SdkConfig.getInstance().getOriention()) {
                imageUrl = info.navigateUrlN2;
            } else {
                imageUrl = info.navigateUrlN1;
            }
            // The fetch runs only for its side effect; both callbacks ignore the result, so a
            // failed download goes unnoticed.
            SdkHttp.getInstance().getImageLoader().get(imageUrl, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
    }

    public void requestHuluMonthCardInfo(){
        AccountMgr.getInstance().requestMonthCardInfo();
    }

    public boolean hasMonthCardEnter() {
        // Returns false until setMonthCardInfo has stored a record; the null check covers that
        // case.
        return mMonthCardInfo != null && mMonthCardInfo.hasMonthCardEnter();
    }

    public boolean hasMonthBanner() {
        return mMonthCardInfo != null && mMonthCardInfo.hasMonthBanner();
    }

    /**
     * The JVM builds INSTANCE when this class first loads, on the first getInstance call, without
     * explicit locking.
     */
    private static class SingleHolder {
        private static HlxHuluMonthCardManager INSTANCE = new HlxHuluMonthCardManager();
    }
}
