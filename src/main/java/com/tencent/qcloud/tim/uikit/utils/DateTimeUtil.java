package com.tencent.qcloud.tim.uikit.utils;

import java.util.Locale;

/** Time texts. */
public final class DateTimeUtil {
    private DateTimeUtil() {
    }

    /** A span of milliseconds as "1天02:03:04" (the day part only when there is one). */
    public static String getDatePoor(long ms) {
        long s = Math.max(0, ms) / 1000;
        String time = String.format(Locale.US, "%02d:%02d:%02d", s / 3600 % 24, s / 60 % 60, s % 60);
        return s >= 86400 ? s / 86400 + "天" + time : time;
    }
}
