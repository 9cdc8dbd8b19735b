/*
 * Turns raw profile values into display text: age in whole years from a "yyyy-MM-dd" birthday, and
 * Chinese labels for education level and marital status codes. Codes outside each table map to
 * "--".
 */
package com.zy.gamapp.helper;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserProfileFormatter {

    /**
     * Returns 0 for an empty input, an input without "-", or one that fails to parse. Otherwise it
     * subtracts the birth year from the current year and takes off one year if this year's
     * birthday has not come yet.
     */
    public static int calculateAge(String birthdayStr) {
        if (!TextUtils.isEmpty(birthdayStr) && birthdayStr.contains("-")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date birth = null;
            try {
                birth = sdf.parse(birthdayStr);
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(birth);
            Calendar now = Calendar.getInstance();
            int y_c = now.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0 on both sides, so the difference is still correct.
            int m_c = now.get(Calendar.MONTH) - cal.get(Calendar.MONTH);
            int d_c = now.get(Calendar.DATE) - cal.get(Calendar.DATE);
            // The birthday counts as reached when the current month is later, or when it is the
            // same month and the day is not earlier. For example, a year difference of 30 with a
            // month difference of -1 returns 29.
            if (m_c >= 1 || (m_c == 0 && d_c >= 0)) {
                // 生日小于等于今天，正常减
            } else {
                y_c--;
            }
            return y_c;
        }

        return 0;
    }

    /**
     * Levels 1 to 7 run from primary school up to doctorate.
     */
    public static String getEducationName(int educationLevel) {
        switch (educationLevel) {
            case 1:
                return "小学";
            case 2:
                return "初中";
            case 3:
                return "高中";
            case 4:
                return "大专";
            case 5:
                return "本科";
            case 6:
                return "硕士";
            case 7:
                return "博士";
            default:
                return "--";
        }
    }

    /**
     * Codes 1 to 5 cover single, dating, married, divorced and widowed.
     */
    public static String getMaritalStatusName(int statusType) {
        switch (statusType) {
            case 1:
                return "单身";
            case 2:
                return "恋爱中";
            case 3:
                return "已婚";
            case 4:
                return "离异";
            case 5:
                return "丧偶";
            default:
                return "--";
        }
    }

}
