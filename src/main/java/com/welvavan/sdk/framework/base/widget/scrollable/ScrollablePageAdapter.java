/*
 * A FragmentPagerAdapter that records each page when the pager instantiates it and drops it when
 * the page is destroyed. Callers can then reach a live page by position, either for its fragment
 * or to ask whether it can scroll vertically.
 */
package com.welvavan.sdk.framework.base.widget.scrollable;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/** Pager adapter that keeps its live pages. */
public abstract class ScrollablePageAdapter extends FragmentPagerAdapter {
    /**
     * Keyed by position; it holds only pages that lie between instantiateItem and destroyItem.
     */
    private final SparseArray<Fragment> mPages = new SparseArray<Fragment>();

    public ScrollablePageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public abstract ScrollableFragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object f = super.instantiateItem(container, position);
        mPages.put(position, (Fragment) f);
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        mPages.remove(position);
    }

    /**
     * Returns false when the page at that position is not live or is not a ScrollableFragment.
     */
    public boolean canScrollVertically(int position, int direction) {
        Fragment f = mPages.get(position);
        return f instanceof ScrollableFragment
                && ((ScrollableFragment) f).canScrollVertically(direction);
    }

    public Fragment getPosFragment(int position) {
        return mPages.get(position);
    }
}
