/*
 * Benefits list page loading its rows from /coupon_mine.json; getInstance returns a new page on
 * every call.
 */
package com.welvavan.sdk.floatview.coupongift;

public class HlxMyGainCouponFragment extends HlxCouponGiftListFragment {
    public static HlxMyGainCouponFragment getInstance() {
        return new HlxMyGainCouponFragment();
    }

    @Override
    protected String getListPath() {
        return "/coupon_mine.json";
    }
}
