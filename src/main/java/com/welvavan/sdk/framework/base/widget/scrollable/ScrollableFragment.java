/*
 * A pager page that answers scroll checks and takes over flings.
 */
package com.welvavan.sdk.framework.base.widget.scrollable;

import android.support.v4.app.Fragment;

/** A page of a HlxScrollableLayout. */
public abstract class ScrollableFragment extends Fragment {
    public abstract boolean canScrollVertically(int direction);

    public abstract void onFlingOver(int y, long duration);
}
