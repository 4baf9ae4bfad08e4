/*
 * Formats and parses the server's date-time text and epoch values for display. Server text first
 * goes through parseServerTime, which takes epoch seconds or one of three date forms and returns
 * null for anything else. formatTime, getUserAge and getformatDate then either format the Date or
 * hand the input back unchanged. The Calendar-based helpers read fields in the device's default
 * time zone.
 */
package com.welrenix.library.util;

import android.content.Context;
import android.text.TextUtils;

import com.welrenix.library.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /** The server's date-time text, e.g. "2015-03-08 14:05:00". */
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one; Calendar counts Sunday as 1, so Sunday comes
     * first.
     */
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * timeMillis (epoch milliseconds) in the given SimpleDateFormat pattern.
     */
    public static String formatTime(long timeMillis, String pattern) {
        // A new SimpleDateFormat on every call, because an instance holds mutable parse state and
        // is not made for sharing between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * time is the server's "yyyy-MM-dd HH:mm:ss" text (a date alone is fine) or epoch seconds as
     * digits; it is given back unchanged when it is neither.
     */
    public static String formatTime(String time, String pattern) {
        Date date = parseServerTime(time);
        // A null time gives ""; other text that cannot be parsed comes back as it was, e.g.
        // "yesterday" stays "yesterday".
        return date == null ? (time == null ? "" : time) : formatTime(date.getTime(), pattern);
    }

    public static String formatTime(Context context, Date date, String pattern) {
        // Uses the locale of the context's resources rather than the JVM default, so month and day
        // names follow the app's configuration.
        return new SimpleDateFormat(pattern, context.getResources().getConfiguration().locale).format(date);
    }

    /**
     * "上午" before noon, "下午" from noon on, for the epoch milliseconds given.
     */
    public static String getDayTime(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // AM_PM is read in the default time zone; noon itself already counts as PM.
        return calendar.get(Calendar.AM_PM) == Calendar.AM ? "上午" : "下午";
    }

    /**
     * The age at today of someone born on birthday ("yyyy-MM-dd", a date-time is fine):
     * "5岁", "3个月" under a year, "新生儿" under a month. Text that is not a date is given back
     * as it is.
     */
    public static String getUserAge(Context context, String birthday) {
        Date birth = parseServerTime(birthday);
        if (birth == null) {
            return birthday == null ? "" : birthday;
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        // Whole calendar months between the two dates, days ignored, e.g. a birth in March of one
        // year and today in April of the next gives 13.
        int months = (now.get(Calendar.YEAR) - born.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - born.get(Calendar.MONTH);
        // Takes one month off while this month's day has not reached the birth day: born on the
        // 20th, on the 10th three months later the count drops from 3 to 2. A birthday in the
        // future ends negative and falls through to the newborn text.
        if (now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        if (months >= 12) {
            // Years are whole, e.g. 23 months gives 1.
            return context.getString(R.string.tip_years_old, months / 12);
        } else if (months >= 1) {
            return context.getString(R.string.tip_months_old, months);
        }
        return context.getString(R.string.tip_neonatal);
    }

    /**
     * "周一" to "周日".
     */
    public static String getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The server time (see formatTime(String, String)) as "yyyy-MM-dd".
     */
    public static String getformatDate(String time) {
        return formatTime(time, "yyyy-MM-dd");
    }

    private static Date parseServerTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String value = time.trim();
        // All digits means epoch seconds, scaled by 1000 to milliseconds, e.g. "60" is one minute
        // after the epoch.
        if (value.matches("\\d+")) {
            return new Date(Long.parseLong(value) * 1000L);
        }
        // Longest form first: parse accepts a matching prefix, so trying "yyyy-MM-dd" first would
        // succeed on a full date-time and drop its time.
        String[] patterns = {SERVER_FORMAT, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them over into the next year.
                format.setLenient(false);
                return format.parse(value);
            } catch (ParseException e) {
                // try the next, shorter form
            }
        }
        return null;
    }
}
