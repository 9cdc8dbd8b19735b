package com.tencent.qcloud.tim.uikit.config;

/**
 * Names of the analytics events (the page or tab they happen on), passed to EventReporter.
 */
public final class YouMengtEventProvider {

    public static final String HOMEPAGE_TAB = "homepage_tab";
    public static final String DISCOVER_TAB = "discover_tab";
    public static final String MINE_TAB = "mine_tab";
    public static final String MOMENT_PHOTO_DETAIL = "moment_photo_detail";
    public static final String REGISTRATION_HALL = "registration_hall";

    private YouMengtEventProvider() {
    }
}
