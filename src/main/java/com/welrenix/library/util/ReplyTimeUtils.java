/*
 * Turns a server CreateTime, either formatted text or epoch seconds, into a Date, and then into
 * display text whose detail depends on how far that date is from now. getRightTime parses the
 * value; format picks the pattern by comparing calendar days and years in the device's default
 * time zone.
 */
package com.welrenix.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The time shown beside a question or a reply, shorter the nearer it is: "14:05" today,
 * "昨天 14:05" yesterday, "03-08 14:05" earlier this year, "2015-03-08 14:05" before that.
 */
public class ReplyTimeUtils {
    /** The server's form of CreateTime, e.g. "2015-03-08 14:05:00". */
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * createTime is the server's "yyyy-MM-dd HH:mm:ss" text or epoch seconds as digits. Throws
     * ParseException for anything else.
     */
    public static String getRightTime(String createTime) throws ParseException {
        if (createTime == null) {
            throw new ParseException("null time", 0);
        }
        String value = createTime.trim();
        Date date;
        // Digits only means epoch seconds: 1425794700 becomes 1425794700000 ms. A digit string too
        // long for a long makes parseLong throw NumberFormatException, not ParseException. Empty
        // text goes to the parser below and fails there.
        if (value.length() > 0 && value.matches("\\d+")) {
            date = new Date(Long.parseLong(value) * 1000L);
        } else {
            // The text is read in the device's time zone. SimpleDateFormat is lenient by default,
            // so 2015-02-30 10:00:00 rolls over to 2 March.
            date = new SimpleDateFormat(SERVER_FORMAT, Locale.getDefault()).parse(value);
        }
        return format(date);
    }

    /**
     * createTime in epoch seconds, e.g. 1425794700.
     */
    public static String getRightTime(long createTime) throws ParseException {
        // A negative value gives text such as -5. That does not match the digit test, so the
        // parser rejects it with ParseException.
        return getRightTime(String.valueOf(createTime));
    }

    private static String format(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        Calendar yesterday = Calendar.getInstance();
        // Going back one DAY_OF_YEAR crosses year ends, so on 1 January yesterday is 31 December
        // of the previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);

        String pattern;
        if (isSameDay(now, time)) {
            pattern = "HH:mm";
        } else if (isSameDay(yesterday, time)) {
            pattern = "昨天 HH:mm";
        } else if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Year plus day of year identifies a calendar day in the Calendar's own time zone.
     */
    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
