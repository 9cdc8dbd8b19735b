package com.tencent.qcloud.tim.uikit.utils;

import android.os.SystemClock;

/** Tells a repeated tap within a short time from a new one. */
public final class DoubleClickUtils {
    private static long lastClick;
    private static int lastId;

    private DoubleClickUtils() {
    }

    /** True when the previous tap was less than [intervalMs] ago; a new tap restarts the time. */
    public static synchronized boolean isFastDoubleClickL(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick != 0 && now >= lastClick && now - lastClick < intervalMs;
        lastClick = now;
        return fast;
    }

    public static boolean isFastDoubleClick() {
        return isFastDoubleClickL(500);
    }

    /** As isFastDoubleClick, but only a tap on the same view counts as a repeat. */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        boolean same = viewId == lastId;
        lastId = viewId;
        return isFastDoubleClickL(500) && same;
    }
}
