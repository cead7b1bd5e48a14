/*
 * Dialog in the HLX_Dialog style whose whole content is one ImageView showing the given bitmap; a
 * tap starts MonthCardTopicActivity and closes the dialog.
 */
package com.welvavan.sdk.framework.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.welvavan.sdk.floatview.monthcard.MonthCardTopicActivity;
import com.welvavan.sdk.framework.base.HResources;

/**
 * Recommends the month card with its image; tapping the image opens the month card's page.
 */
public class RecommendMonthCardDialog extends Dialog {

    public static RecommendMonthCardDialog getInstance(Context context, Bitmap bitmap) {
        return new RecommendMonthCardDialog(context, bitmap);
    }

    /**
     * Private, so getInstance is the only way to build one.
     */
    private RecommendMonthCardDialog(Context context, Bitmap bitmap) {
        super(context, HResources.style("HLX_Dialog"));
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is started from the dialog's context before the dialog is dismissed.
                MonthCardTopicActivity.startActivity(getContext());
                dismiss();
            }
        });
        setContentView(imageView);
    }
}
