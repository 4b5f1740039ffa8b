/*
 * Converts between epoch milliseconds and text, parsing server times with the fixed pattern in the
 * device's default locale and time zone. It counts gaps in calendar days by moving both dates back
 * to local midnight.
 */
package com.velmenex.velmenexQ.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time text in the server's "yyyy-MM-dd HH:mm:ss" form and back.
 */
public class TimeUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        // A new formatter on each call, because SimpleDateFormat keeps mutable state and is not
        // meant to be shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String millis2String(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    /** -1 for null or text that is not a time. */
    public static long string2Millis(String time) {
        if (time == null) return -1;
        try {
            // Parsed in the device's time zone, so the same text gives different milliseconds on
            // devices set to different zones.
            return getSimpleDateFormat(DEFAULT_PATTERN).parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    public static Date string2Date(String time) {
        return new Date(string2Millis(time));
    }

    /** Calendar days from the day of start to the day of end, e.g. 10 when end is ten days later. */
    public static int getTimeDistance(Date start, Date end) {
        // Rounding absorbs a daylight-saving day of 23 or 25 hours. Example: 23h / 24h = 0.958,
        // which rounds to 1.
        return (int) Math.round((dayStart(end) - dayStart(start)) / 86400000.0);
    }

    private static long dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
