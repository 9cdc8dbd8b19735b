// Stand-in for TUICore's DateTimeUtil: date helpers the app calls.
package com.tencent.qcloud.tuicore.util;

public final class DateTimeUtil {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private DateTimeUtil() {
    }

    /** True when at least 24 hours have passed since timeMillis (always true for 0). */
    public static boolean isOver24Hours(long timeMillis) {
        return System.currentTimeMillis() - timeMillis >= DAY_MS;
    }
}
