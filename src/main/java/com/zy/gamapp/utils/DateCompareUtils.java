package com.zy.gamapp.utils;

/** Date comparisons for the once-per-period prompts. */
public final class DateCompareUtils {

    private static final long SEVEN_DAYS_MS = 7L * 24 * 60 * 60 * 1000;

    private DateCompareUtils() {
    }

    /** True when at least seven days lie between [then] and [now] (always for then = 0). */
    public static boolean isOverSevenDays(long then, long now) {
        return now - then >= SEVEN_DAYS_MS;
    }
}
