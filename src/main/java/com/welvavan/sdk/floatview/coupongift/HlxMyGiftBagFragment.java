/*
 * Benefits list page loading its rows from /gift_mine.json; getInstance returns a new page each
 * call.
 */
package com.welvavan.sdk.floatview.coupongift;

public class HlxMyGiftBagFragment extends HlxCouponGiftListFragment {
    public static HlxMyGiftBagFragment getInstance() {
        return new HlxMyGiftBagFragment();
    }

    @Override
    protected String getListPath() {
        return "/gift_mine.json";
    }
}
