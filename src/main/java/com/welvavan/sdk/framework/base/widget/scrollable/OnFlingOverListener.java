package com.welvavan.sdk.framework.base.widget.scrollable;

/** Rest of a fling past the header. */
public interface OnFlingOverListener {
    void onFlingOver(int y, long duration);
}
