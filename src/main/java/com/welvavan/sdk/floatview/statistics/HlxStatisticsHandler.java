/*
 * Sends one GET per click event to the statistics path; replies and failures are dropped.
 */
package com.welvavan.sdk.floatview.statistics;

import com.welvavan.sdk.SdkHttp;

/**
 * Reports the panel's click events to the server.
 */
public class HlxStatisticsHandler {
    private HlxStatisticsHandler() {

    }

    public static HlxStatisticsHandler getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void addClickInfo(String event) {
        // For example, click_main_setting becomes /statistics.json?event=click_main_setting,
        // appended as is.
        SdkHttp.getInstance().get("/statistics.json?event=" + event, null, null);
    }

    private static class SingleHolder {
        private static HlxStatisticsHandler INSTANCE = new HlxStatisticsHandler();
    }
}
