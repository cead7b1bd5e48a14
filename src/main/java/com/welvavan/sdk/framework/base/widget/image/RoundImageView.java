/*
 * NetworkImageView that clips its drawing: onDraw rebuilds a circle or a 6 dp rounded-rectangle
 * path from the current size and draws the image inside it.
 */
package com.welvavan.sdk.framework.base.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

import static com.welvavan.sdk.framework.base.utils.UtilsScreen.dipToPx;

/**
 * A network image drawn as a circle (type 0) or with rounded corners (type 1).
 */
public class RoundImageView extends NetworkImageView {
    private final Path mClipPath = new Path();
    /**
     * Any value other than 0 gives rounded corners; setType redraws at once.
     */
    private int mType = 1;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        mType = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        mClipPath.reset();
        if (mType == 0) {
            // Circle centred in the view with half the smaller side as radius: 200×100 px gives
            // centre (100, 50) and radius 50.
            mClipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        } else {
            float radius = dipToPx(getContext(), 6);
            mClipPath.addRoundRect(0, 0, width, height, radius, radius, Path.Direction.CW);
        }
        // save and restore keep the clip from reaching anything drawn after this view.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
