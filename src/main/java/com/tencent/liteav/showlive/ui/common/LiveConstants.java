package com.tencent.liteav.showlive.ui.common;

/** State of the live-show screens. */
public final class LiveConstants {

    /** True while the user watches a live show. */
    public static volatile boolean isInLive = false;

    private LiveConstants() {
    }
}
