package com.tencent.qcloud.tim.uikit.utils;

/** Tells a quick repeated tap from a new one, so a button's action runs once. */
public final class DoubleClickUtils {

    private static final long DEFAULT_INTERVAL = 500L;

    /** Milliseconds of the monotonic clock at the last tap. */
    private static long lastClickTime = Long.MIN_VALUE / 2;
    private static int lastViewId = -1;

    private DoubleClickUtils() {
    }

    /** True when the same view was tapped less than 500 ms ago. */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        long now = System.nanoTime() / 1_000_000L;
        boolean fast = viewId == lastViewId && now - lastClickTime < DEFAULT_INTERVAL;
        lastViewId = viewId;
        lastClickTime = now;
        return fast;
    }

    /** True when any tap came less than 500 ms ago. */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClickL(DEFAULT_INTERVAL);
    }

    /** True when any tap came less than [intervalMillis] ago. */
    public static synchronized boolean isFastDoubleClickL(long intervalMillis) {
        long now = System.nanoTime() / 1_000_000L;
        boolean fast = lastViewId == -1 && now - lastClickTime < intervalMillis;
        lastViewId = -1;
        lastClickTime = now;
        return fast;
    }
}
