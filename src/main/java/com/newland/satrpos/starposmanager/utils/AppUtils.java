package com.newland.satrpos.starposmanager.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * What happens when the app comes to the foreground: notifications already shown are cleared.
 */
public class AppUtils {

    public static void onForeground(Context context) {
        JPushInterface.clearAllNotifications(context);
    }
}
