package com.newland.satrpos.starposmanager.utils;

import android.os.SystemClock;

/**
 * Drops a second tap that follows the first within half a second.
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long sLastClick;

    public static boolean isClickable() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClick < MIN_INTERVAL) {
            return false;
        }
        sLastClick = now;
        return true;
    }

    public static boolean canClick() {
        return isClickable();
    }

    public static boolean isValidClick() {
        return isClickable();
    }
}
