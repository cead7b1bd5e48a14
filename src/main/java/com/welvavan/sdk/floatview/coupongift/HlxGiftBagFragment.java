/*
 * Benefits list page loading its rows from /gift_gain.json; getInstance returns a new page each
 * call.
 */
package com.welvavan.sdk.floatview.coupongift;

public class HlxGiftBagFragment extends HlxCouponGiftListFragment {
    public static HlxGiftBagFragment getInstance() {
        return new HlxGiftBagFragment();
    }

    @Override
    protected String getListPath() {
        return "/gift_gain.json";
    }
}
