/*
 * Reads two things: the system-level notification permission and the app's own switch, which
 * PreferenceUtils keeps under "switch" and which reads as on until something is stored.
 * toggleNotification reads the switch and then writes it back, so two quick calls flip it back to
 * where it was. The settings openers go to the per-app notification screen on Android 8.0 and
 * later, and to the app details screen before that.
 */
package com.newland.satrpos.starposmanager.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * The system's notification permission for this app, and the app's own notification switch
 * (preference "switch").
 */
public class NotificationSettingUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isSwitchOn(Context context) {
        return PreferenceUtils.getBoolean("switch", true);
    }

    /** Flips the app's notification switch; returns the new state. */
    public static boolean toggleNotification(Context context) {
        boolean on = !isSwitchOn(context);
        PreferenceUtils.put("switch", on);
        return on;
    }

    public static void openNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openNotificationPermissionSetting(Context context) {
        openNotificationSettings(context);
    }
}
