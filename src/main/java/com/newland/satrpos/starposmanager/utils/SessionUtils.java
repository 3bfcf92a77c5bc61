package com.newland.satrpos.starposmanager.utils;

import android.content.Context;

/**
 * The session of the signed-in user kept on the device: the user number and the push alias the
 * push service reported for it.
 */
public class SessionUtils {
    private static final String NAME = "session";
    private static final String KEY_USER_NO = "usr_no";
    private static final String KEY_ALIAS = "alias";

    public static void saveUserNo(Context context, String userNo) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(KEY_USER_NO, userNo).apply();
    }

    public static void setUserNo(Context context, String userNo) {
        saveUserNo(context, userNo);
    }


    public static void setAlias(Context context, String alias, int sequence) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(KEY_ALIAS, alias).apply();
    }

    public static void clearSession(Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
