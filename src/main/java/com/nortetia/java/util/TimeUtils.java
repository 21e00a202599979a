package com.nortetia.java.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date and time helpers. */
public class TimeUtils {
    /** Time of day. */
    public static String date_gs4 = "HH:mm:ss";

    /** Now, in milliseconds. */
    public static long getTime() {
        return System.currentTimeMillis();
    }

    public static String getStringDate(String pattern, long ms) {
        return getStringDate(pattern, new Date(ms));
    }

    public static String getStringDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getStringDate(long ms) {
        return getStringDate("yyyy-MM-dd HH:mm:ss", ms);
    }

    /** The text as milliseconds, or 0 when it does not match the pattern. */
    public static long StringDateToLong(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** A span of seconds as days, hours and minutes, e.g. "3天4小时5分钟"; negative spans get a "-". */
    public static String getStringTotalTime(long seconds) {
        long s = Math.abs(seconds);
        return (seconds < 0 ? "-" : "") + s / 86400 + "天" + s % 86400 / 3600 + "小时" + s % 3600 / 60 + "分钟";
    }

    /** Age in whole years on today's date. */
    public static int getAgeByBirthday(Date birthday) {
        Calendar b = Calendar.getInstance();
        b.setTime(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                || now.get(Calendar.MONTH) == b.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    /** Whole months from one date to another. */
    public static int getMonthDays(Calendar from, Calendar to) {
        int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
        if (to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return months;
    }
}
