/*
 * Normalizes server timestamps to milliseconds through one private rule, toMillis, which every
 * public method shares: values under 10^12 in magnitude count as seconds and are multiplied by
 * 1000. The string methods parse, normalize and then either return the millisecond value or format
 * it with a pattern in the default locale and time zone, passing text they cannot parse straight
 * back so callers can show whatever the server sent. The calendar helpers turn Calendar fields
 * into Chinese labels.
 */
package com.welrenix.doctor.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates the server sends as epoch seconds (10 digits) or milliseconds (13 digits), as text.
 */
public class DateFormatUtil {
    /** Below this a time is taken to be in seconds (it is 2001-09-09 in milliseconds). */
    private static final long MIN_MILLIS = 1000000000000L;
    /**
     * Indexed by DAY_OF_WEEK minus one, Sunday first, matching Calendar's numbering from 1 to 7.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * The time in milliseconds, as text: seconds are multiplied by 1000, e.g. "1500000000" gives
     * "1500000000000"; milliseconds stay as they are. Text that is not a number is given back
     * unchanged.
     */
    public static String formatTo13(String time) {
        if (time == null) {
            return null;
        }
        try {
            // Surrounding whitespace is trimmed first; an empty string, a decimal such as "1.5e9"
            // or a number beyond the long range throws NumberFormatException and is returned as
            // given.
            return String.valueOf(toMillis(Long.parseLong(time.trim())));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /**
     * e.g. "2017-07-14". Text that is not a number is given back unchanged.
     */
    public static String formatTo_yyyy_MM_dd(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * e.g. "2017年07月14日", for date headings. Text that is not a number is given back unchanged.
     */
    public static String formatTo_yyyy_MM_dd_1(String time) {
        return format(time, "yyyy年MM月dd日");
    }

    /**
     * "上午" before noon, "下午" from noon on.
     */
    public static String getAmOrPm(Calendar calendar) {
        return calendar.get(Calendar.AM_PM) == Calendar.AM ? "上午" : "下午";
    }

    /**
     * The day name after prefix for a Calendar.DAY_OF_WEEK value (1 Sunday to 7 Saturday), e.g.
     * (4, "周") gives "周三", (4, "") gives "三". An invalid day gives just the prefix.
     */
    public static String getWeek(int dayOfWeek, String prefix) {
        // e.g. 0 or 8 gives the prefix alone instead of an ArrayIndexOutOfBoundsException.
        if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
            return prefix;
        }
        return prefix + WEEK_NAMES[dayOfWeek - 1];
    }

    /**
     * Whether the two times (each in seconds or milliseconds) fall on the same calendar day here.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(toMillis(time1));
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(toMillis(time2));
        // Both fields are needed because DAY_OF_YEAR repeats each year: the 1st of January of two
        // different years both have day 1.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    private static long toMillis(long time) {
        // Math.abs gives negative times the same seconds rule. Any magnitude below 10^12 times
        // 1000 stays below 10^15, so the multiplication cannot overflow; 0 stays 0.
        return Math.abs(time) < MIN_MILLIS ? time * 1000L : time;
    }

    private static String format(String time, String pattern) {
        if (time == null) {
            return null;
        }
        try {
            long millis = toMillis(Long.parseLong(time.trim()));
            // A new formatter on each call means no SimpleDateFormat instance, which is not
            // thread-safe, is shared between callers.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
