/*
 * A single check that asks whether content can still scroll in a vertical direction.
 */
package com.welvavan.sdk.framework.base.widget.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
