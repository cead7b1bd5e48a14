/*
 * Names of the float panel's click events. Each value is its constant's name without EVENT_, in
 * lower case, and HlxStatisticsHandler.addClickInfo sends such a value as the event query
 * parameter.
 */
package com.welvavan.sdk.floatview.statistics;

/**
 * The click events of the float panel, as reported to the server.
 */
public class HlxClickConstants {
    /**
     * Values must stay distinct, since the server receives only the string to tell clicks apart.
     */
    public static final String EVENT_CLICK_USER_PERSON_PRIVILEGE = "click_user_person_privilege";
    public static final String EVENT_CLICK_MAIN_BENEFITS_TAB = "click_main_benefits_tab";
    public static final String EVENT_CLICK_MAIN_SETTING = "click_main_setting";
    public static final String EVENT_CLICK_USER_SYSTEM_MESSAGE = "click_user_system_message";
    public static final String EVENT_CLICK_JUMP_MONTH_CARD_PAGE = "click_jump_month_card_page";
    public static final String EVENT_CLICK_USER_MY_COUPON = "click_user_my_coupon";
    public static final String EVENT_CLICK_USER_MY_GIFT = "click_user_my_gift";
    public static final String EVENT_CLICK_MAIN_NOTICE_TAB = "click_main_notice_tab";
    public static final String EVENT_CLICK_MAIN_HIDDEN_FLOAT = "click_main_hidden_float";
    public static final String EVENT_CLICK_JUMP_TRANSFER_GAME_PAGE = "click_jump_transfer_game_page";
    public static final String EVENT_CLICK_USER_ORDER_RECORD = "click_user_order_record";
    public static final String EVENT_CLICK_MAIN_CUSTOMER_SERVICE_TAB = "click_main_customer_service_tab";
    public static final String EVENT_CLICK_BENEFITS_COUPON = "click_benefits_coupon";
    public static final String EVENT_CLICK_BENEFITS_GIFT_BAG = "click_benefits_gift_bag";
    /**
     * The last two both name a jump to the month card page and differ only by the my_ part, which
     * alone separates them in the report.
     */
    public static final String EVENT_CLICK_GIFT_COUPON_JUMP_MONTH_CARD_PAGE = "click_gift_coupon_jump_month_card_page";
    public static final String EVENT_CLICK_MY_GIFT_COUPON_JUMP_MONTH_CARD_PAGE = "click_my_gift_coupon_jump_month_card_page";
}
