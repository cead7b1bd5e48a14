/*
 * Shows the month card image from HlxHuluMonthCardManager's stored info, picking the image URL by
 * the orientation set in SdkConfig and loading it through the shared image loader. Back finishes
 * the page, and each creation records in SessionStorage that the card was seen.
 */
package com.welvavan.sdk.floatview.monthcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.welvavan.sdk.SdkConfig;
import com.welvavan.sdk.SdkHttp;
import com.welvavan.sdk.floatview.manager.HlxHuluMonthCardManager;
import com.welvavan.sdk.framework.base.HResources;
import com.welvavan.sdk.login.data.MonthCardInfo;
import com.welvavan.sdk.login.utils.SessionStorage;

/**
 * The month card's page. Seeing it marks the month card scanned, which clears its dot.
 */
public class MonthCardTopicActivity extends Activity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MonthCardTopicActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(HResources.layout("hlx_activity_month_card_topic"));

        // The manager's info is read directly and must already be set; a null info fails at the
        // URL lookup.
        MonthCardInfo info = HlxHuluMonthCardManager.getInstance().mMonthCardInfo;
        // Landscape uses navigateUrlN2; every other orientation uses navigateUrlN1.
        String url = SdkConfig.getInstance().getOriention() == SdkConfig.Oriention.ORIENTATION_LANDSCAPE ?
                info.navigateUrlN2 : info.navigateUrlN1;
        ((NetworkImageView) findViewById(HResources.id("iv_month_card"))).setImageUrl(url,
                SdkHttp.getInstance().getImageLoader());

        findViewById(HResources.id("back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Set on every onCreate, recreations included, so the seen flag stays true once the page
        // has opened.
        SessionStorage.shareInstance().setMonthCardScanned(true);
    }
}
