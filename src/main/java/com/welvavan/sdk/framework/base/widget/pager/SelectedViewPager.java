/*
 * A ViewPager subclass that adds nothing to ViewPager; it only passes its context and attributes
 * to the two constructors.
 */
package com.welvavan.sdk.framework.base.widget.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SelectedViewPager extends ViewPager {
    public SelectedViewPager(Context context) {
        super(context);
    }

    public SelectedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
