package com.welvavan.sdk.login.data;

/**
 * The month card's entry: navigateUrlN1 is its image for portrait, navigateUrlN2 for landscape.
 */
public class MonthCardInfo {
    public boolean enter;
    public boolean push;
    public boolean banner;
    public String navigateUrlN1;
    public String navigateUrlN2;

    public boolean hasMonthCardEnter() {
        return enter;
    }

    public boolean needPush() {
        return push;
    }

    public boolean hasMonthBanner() {
        return banner;
    }
}
