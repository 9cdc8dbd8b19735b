package com.tencent.qcloud.tim.uikit.utils;

import java.util.Calendar;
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

    /** Full years since a birthday written "yyyy-M-d"; -1 when it can't be read. */
    public static int getIntAgeByBirthDay(String birthDay) {
        try {
            String[] parts = birthDay.split("-");
            int year = Integer.parseInt(parts[0].trim());
            int month = Integer.parseInt(parts[1].trim());
            int day = Integer.parseInt(parts[2].trim());
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - year;
            int nowMonth = now.get(Calendar.MONTH) + 1;
            if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            return age;
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
