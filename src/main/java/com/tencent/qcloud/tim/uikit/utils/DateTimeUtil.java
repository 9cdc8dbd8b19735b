package com.tencent.qcloud.tim.uikit.utils;

import java.util.Calendar;
import java.util.Locale;

/** Dates as the screens show them. */
public final class DateTimeUtil {

    private DateTimeUtil() {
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

    /** A time span as "N天HH:mm:ss" (the day part only when there is one). */
    public static String getDatePoor(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long days = seconds / 86400;
        String clock = String.format(Locale.ROOT, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "天" + clock : clock;
    }
}
