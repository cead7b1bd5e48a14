/*
 * Process-wide store of six unread counts. setUnreadMsg replaces all of them from a reply object,
 * the has methods report whether a count is above zero, and the clear and set methods let pages
 * lower counts once seen. Nothing here notifies listeners, so callers redraw after changing a
 * count.
 */
package com.welvavan.sdk.floatview.manager;

import org.json.JSONObject;

/**
 * The unread counts behind the panel's dots and tip, filled from the profile reply.
 */
public class FloatUnreadMsgManager {
    private int mSysMsgCount;
    private int mNoticeCount;
    private int mMyCouponCount;
    private int mMyGiftCount;
    private int mNewCouponCount;
    private int mNewGameGiftCount;

    private FloatUnreadMsgManager() {

    }

    public static FloatUnreadMsgManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * optInt gives 0 for a missing or non-numeric key, so a reply without, for example, "notice"
     * clears that dot.
     */
    public void setUnreadMsg(JSONObject unread) {
        mSysMsgCount = unread.optInt("sysMsg");
        mNoticeCount = unread.optInt("notice");
        mMyCouponCount = unread.optInt("myCoupon");
        mMyGiftCount = unread.optInt("myGift");
        mNewCouponCount = unread.optInt("newCoupon");
        mNewGameGiftCount = unread.optInt("newGameGift");
    }

    public boolean hasNewSysMsg() {
        return mSysMsgCount > 0;
    }

    public void clearSysUnreadMsg() {
        mSysMsgCount = 0;
    }

    public boolean hasNewNotice() {
        return mNoticeCount > 0;
    }

    public void clearNoticeUnreadMsg() {
        mNoticeCount = 0;
    }

    public boolean hasMyCouponDotTip() {
        return mMyCouponCount > 0;
    }

    /**
     * This setter and setGameGiftDotTip write the same fields that "myCoupon" and "myGift" fill; a
     * count of 0 or less hides the dot.
     */
    public void setMyCouponDotTip(int count) {
        mMyCouponCount = count;
    }

    public boolean hasMyGiftMsg() {
        return mMyGiftCount > 0;
    }

    public void setGameGiftDotTip(int count) {
        mMyGiftCount = count;
    }

    public boolean hasNewCouponAcquire() {
        return mNewCouponCount > 0;
    }

    public boolean hasNewGameGiftAcquire() {
        return mNewGameGiftCount > 0;
    }

    public void clearNewCouponGameGiftAcquireTip() {
        mNewCouponCount = 0;
        mNewGameGiftCount = 0;
    }

    private static class SingleHolder {
        private static FloatUnreadMsgManager INSTANCE = new FloatUnreadMsgManager();
    }
}
