/*
 * Formats a stamp of at least 14 characters by joining DateUtils' date part with HH:mm:ss taken
 * from characters 8 to 13. Shorter input comes back unchanged, and null becomes an empty string.
 */
package com.newland.satrpos.starposmanager.utils;

/**
 * Time stamps "yyyyMMddHHmmss" as "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtils {

    public static String formatTime(String time) {
        if (time == null || time.length() < 14) {
            return time == null ? "" : time;
        }
        return DateUtils.formatDate(time, "-") + " " + time.substring(8, 10) + ":" + time.substring(10, 12) + ":" + time.substring(12, 14);
    }
}
