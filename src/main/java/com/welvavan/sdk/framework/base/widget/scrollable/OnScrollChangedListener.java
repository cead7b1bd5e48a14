/*
 * Reports a new scroll y together with the old y and the range limit.
 */
package com.welvavan.sdk.framework.base.widget.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
