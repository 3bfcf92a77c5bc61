/*
 * Reads the device's Android id through the application instance's content resolver.
 */
package com.newland.satrpos.starposmanager.utils;

import android.provider.Settings;

import com.newland.satrpos.starposmanager.MyApplication;

public class DeviceUtils {

    /** This device's Android id. */
    public static String getDeviceId() {
        return Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
