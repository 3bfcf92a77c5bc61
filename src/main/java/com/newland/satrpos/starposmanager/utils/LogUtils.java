/*
 * Writes debug and error lines to Android's log under one fixed tag; every other method only
 * forwards to d or e.
 */
package com.newland.satrpos.starposmanager.utils;

import android.util.Log;

/**
 * Log lines of the older screens, under one tag.
 */
public class LogUtils {
    private static final String TAG = "starpos";

    /**
     * String.valueOf turns a null message into the text "null" before it reaches Log.
     */
    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        e(msg);
    }
}
