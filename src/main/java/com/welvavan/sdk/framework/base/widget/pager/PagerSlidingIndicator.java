/*
 * setViewPager builds one single-line TextView tab per adapter page, each switching the pager on
 * tap, and attaches its own page listener. That listener records scroll position and selection and
 * forwards every callback to the listener from setOnPageChangeListener. updateTabs restyles the
 * tabs after a selection or setter change. onDraw paints a gray underline, dividers between tabs
 * and a bar under the current tab whose ends come from edge(); while offset mode is on, the bar
 * slides toward the next tab during a scroll.
 */
package com.welvavan.sdk.framework.base.widget.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Tab strip for a ViewPager. */
public class PagerSlidingIndicator extends LinearLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDp;
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Divider colour starts at 0, fully transparent, so dividers are invisible until
     * setDividerColor is called.
     */
    private int mTextSize, mTextColor = 0xFF666666, mDividerColor, mUnderlineHeight;
    private int mIndicatorColor = 0xFF33B5E5, mIndicatorHeight, mRadius, mTabPadding;
    private boolean mHalf, mOffsetMode = true, mBold, mIndicatorText, mExpand;
    /**
     * mSelected is the last selected page and drives tab styling; mPos and mOffset follow the
     * scroll and drive the indicator in offset mode.
     */
    private int mSelected, mPos;
    private float mOffset;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int p, float offset, int px) {
            // Scrolling only moves the indicator; tab styles change only on selection.
            mPos = p;
            mOffset = offset;
            invalidate();
            if (mListener != null) {
                mListener.onPageScrolled(p, offset, px);
            }
        }

        @Override
        public void onPageSelected(int p) {
            mSelected = mPos = p;
            mOffset = 0;
            updateTabs();
            if (mListener != null) {
                mListener.onPageSelected(p);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mListener != null) {
                mListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingIndicator(Context context) {
        this(context, null);
    }

    public PagerSlidingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // Defaults scale with density: at 2.0 they are 28 px text, a 2 px underline, a 4 px
        // indicator and 24 px tab padding.
        mDp = getResources().getDisplayMetrics().density;
        mTextSize = (int) (14 * mDp);
        mUnderlineHeight = (int) mDp;
        mIndicatorHeight = (int) (2 * mDp);
        mTabPadding = (int) (12 * mDp);
    }

    public void setViewPager(ViewPager pager) {
        if (mPager != null) {
            // Detaching from the previous pager keeps its scrolling from moving this strip.
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        mSelected = mPos = pager.getCurrentItem();
        mOffset = 0;
        removeAllViews();
        PagerAdapter a = pager.getAdapter();
        // A pager without an adapter leaves the strip with no tabs.
        int n = a == null ? 0 : a.getCount();
        for (int i = 0; i < n; i++) {
            final int pos = i;
            TextView t = new TextView(getContext());
            t.setText(a.getPageTitle(i));
            t.setGravity(Gravity.CENTER);
            t.setSingleLine();
            t.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(pos);
                }
            });
            addView(t);
        }
        updateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Applies the current style to every tab.
     */
    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView t = (TextView) getChildAt(i);
            boolean sel = i == mSelected;
            // With expand on, equal weights split the strip's width evenly; otherwise each tab is
            // as wide as its text and padding.
            t.setLayoutParams(mExpand ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            t.setPadding(mTabPadding, 0, mTabPadding, 0);
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            t.setTextColor(sel && mIndicatorText ? mIndicatorColor : mTextColor);
            // The bold flag is cleared first so that a tab which was selected before loses it.
            int f = t.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG;
            t.setPaintFlags(sel && mBold ? f | Paint.FAKE_BOLD_TEXT_FLAG : f);
        }
        invalidate();
    }

    /**
     * The indicator's edge under tab i: side -1 is its left, 1 its right.
     */
    private float edge(int i, int side) {
        TextView t = (TextView) getChildAt(i);
        // A tab from x 100 to 300 gives edges 100 and 300; in half mode with 80 px of text, w is
        // 40 and the edges are 180 and 220.
        float w = mHalf ? t.getPaint().measureText(t.getText().toString()) / 2 : t.getWidth();
        return (t.getLeft() + t.getRight()) / 2f + side * w / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight(), n = getChildCount();
        mPaint.setColor(0xFFE0E0E0);
        // The gray underline spans the full width and is drawn even when there are no tabs.
        canvas.drawRect(0, h - mUnderlineHeight, getWidth(), h, mPaint);
        if (n == 0) {
            return;
        }
        mPaint.setColor(mDividerColor);
        for (int i = 0; i < n - 1; i++) {
            float x = getChildAt(i).getRight();
            // A divider sits at each tab's right edge except the last, over the middle half of the
            // height, at least 1 px wide.
            canvas.drawRect(x, h / 4f, x + Math.max(1, mDp), h * 3 / 4f, mPaint);
        }
        // Clamping keeps p a valid tab when the pager reports a page past the last tab.
        int p = Math.min(mOffsetMode ? mPos : mSelected, n - 1);
        float l = edge(p, -1), r = edge(p, 1);
        if (mOffsetMode && mOffset > 0 && p < n - 1) {
            // Both edges move toward the next tab by the scroll fraction: edges 0–100 and 100–260
            // at offset 0.25 give 25 and 140.
            l += (edge(p + 1, -1) - l) * mOffset;
            r += (edge(p + 1, 1) - r) * mOffset;
        }
        mPaint.setColor(mIndicatorColor);
        mRect.set(l, h - mIndicatorHeight, r, h);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }

    public void setTextSize(int px) {
        // Each setter restyles through updateTabs, which also invalidates, so settings used only
        // in onDraw, such as colours and heights, redraw too.
        mTextSize = px;
        updateTabs();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabs();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        updateTabs();
    }

    public void setUnderlineHeight(int px) {
        mUnderlineHeight = px;
        updateTabs();
    }

    public void setIndicatorColorResource(int colorResId) {
        mIndicatorColor = getResources().getColor(colorResId);
        updateTabs();
    }

    public void setIndicatorHeight(int px) {
        mIndicatorHeight = px;
        updateTabs();
    }

    public void setIndicatorRadius(int px) {
        mRadius = px;
        updateTabs();
    }

    public void setHalfOfTextLength(boolean half) {
        mHalf = half;
        updateTabs();
    }

    public void setIndicatorOffset(boolean offset) {
        mOffsetMode = offset;
        updateTabs();
    }

    public void setIndicatedIsFakeBoldText(boolean bold) {
        mBold = bold;
        updateTabs();
    }

    public void setIndicatorTextColor(boolean useIndicatorColor) {
        mIndicatorText = useIndicatorColor;
        updateTabs();
    }

    public void setShouldExpand(boolean expand) {
        mExpand = expand;
        updateTabs();
    }

    public void setTabPaddingLeftRight(int px) {
        mTabPadding = px;
        updateTabs();
    }
}
