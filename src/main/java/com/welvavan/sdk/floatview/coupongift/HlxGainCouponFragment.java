/*
 * Benefits list page loading its rows from /coupon_gain.json; getInstance returns a new page each
 * call.
 */
package com.welvavan.sdk.floatview.coupongift;

public class HlxGainCouponFragment extends HlxCouponGiftListFragment {
    public static HlxGainCouponFragment getInstance() {
        return new HlxGainCouponFragment();
    }

    @Override
    protected String getListPath() {
        return "/coupon_gain.json";
    }
}
