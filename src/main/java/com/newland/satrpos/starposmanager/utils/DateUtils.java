package com.newland.satrpos.starposmanager.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates as the older server sends them ("yyyyMMdd", "yyyyMMddHHmmss") and as the screens show
 * them.
 */
public class DateUtils {
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /** "20240105" (or a longer time stamp) with a separator: "2024-01-05". */
    public static String formatDate(String yyyyMMdd, String separator) {
        if (yyyyMMdd == null || yyyyMMdd.length() < 8) {
            return "";
        }
        return yyyyMMdd.substring(0, 4) + separator + yyyyMMdd.substring(4, 6) + separator + yyyyMMdd.substring(6, 8);
    }

    /** "20240105…" to "2024-01-05". */
    public static String formatDisplayDate(String date) {
        return formatDate(date, "-");
    }

    /** "20240105…" to "2024.01.05". */
    public static String toDisplayDate(String date) {
        return formatDate(date, ".");
    }

    /** "20240105…" to "01月05日". */
    public static String toDisplayDay(String date) {
        if (date == null || date.length() < 8) {
            return "";
        }
        return date.substring(4, 6) + "月" + date.substring(6, 8) + "日";
    }

    /** "20240105123000" to "2024-01-05 12:30". */
    public static String formatDateTime(String dateTime) {
        if (dateTime == null || dateTime.length() < 12) {
            return formatDisplayDate(dateTime);
        }
        return formatDisplayDate(dateTime) + " " + dateTime.substring(8, 10) + ":" + dateTime.substring(10, 12);
    }

    /** The time stamp read with the pattern (only as many characters as the pattern has), or null. */
    public static Date parseDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.length() > pattern.length() && !pattern.contains("-") ? text.substring(0, pattern.length()) : text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parse(String text, String pattern) {
        return parseDate(text, pattern);
    }

    public static String getCurrentDate(String pattern) {
        return format(new Date(), pattern);
    }

    /** The day of this month with the given year and day of month. */
    public static Date getDate(int year, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return calendar.getTime();
    }

    public static String getWeekDay(Date date) {
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Whole days from the first date to the second ("yyyyMMdd…" each); 0 if either is unreadable. */
    public static long daysBetween(String begin, String end) {
        Date from = parseDate(begin, "yyyyMMdd");
        Date to = parseDate(end, "yyyyMMdd");
        if (from == null || to == null) {
            return 0;
        }
        return TimeUnit.MILLISECONDS.toDays(to.getTime() - from.getTime());
    }
}
