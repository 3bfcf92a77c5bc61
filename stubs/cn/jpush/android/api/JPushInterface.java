// Stand-in for the JPush Android client (cn.jiguang.sdk:jpush), not served. There is no push
// server here: init gives the device a registration id (generated once and kept in preferences)
// and reports it to the app's receivers, stop/resume keep a flag, and the deliver* methods play
// the part of the server by sending a message to every receiver of the app that handles
// ACTION_RECEIVER_MESSAGE (the manifest's JPushReceiver). Nothing is delivered while push is
// stopped, and no notification is ever posted.
package cn.jpush.android.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.UUID;

public final class JPushInterface {
    public static final String ACTION_RECEIVER_MESSAGE = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    public static final String EXTRA_KIND = "cn.jpush.android.KIND";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTED = "cn.jpush.android.CONNECTED";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String KIND_NOTIFICATION_OPENED = "notification_opened";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_CONNECTED = "connected";
    public static final String KIND_ALIAS = "alias";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_STOPPED = "push_stopped";

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        send(context, new Intent().putExtra(EXTRA_KIND, KIND_REGISTER).putExtra(EXTRA_REGISTRATION_ID, id));
        send(context, new Intent().putExtra(EXTRA_KIND, KIND_CONNECTED).putExtra(EXTRA_CONNECTED, true));
    }

    /** The id given by init, or "" before the first init. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    /** The stand-in posts no notifications, so there are none to clear. */
    public static void clearAllNotifications(Context context) {
    }

    /** Delivers a custom message; false when push is stopped. */
    public static boolean deliver(Context context, CustomMessage message) {
        return send(context, new Intent()
                .putExtra(EXTRA_KIND, KIND_MESSAGE)
                .putExtra(EXTRA_MSG_ID, message.messageId)
                .putExtra(EXTRA_MESSAGE, message.message)
                .putExtra(EXTRA_EXTRA, message.extra));
    }

    /** Delivers a notification as arrived, or as tapped by the user when opened is true. */
    public static boolean deliver(Context context, NotificationMessage message, boolean opened) {
        return send(context, new Intent()
                .putExtra(EXTRA_KIND, opened ? KIND_NOTIFICATION_OPENED : KIND_NOTIFICATION_ARRIVED)
                .putExtra(EXTRA_MSG_ID, message.msgId)
                .putExtra(EXTRA_TITLE, message.notificationTitle)
                .putExtra(EXTRA_MESSAGE, message.notificationContent)
                .putExtra(EXTRA_EXTRA, message.notificationExtras));
    }

    private static boolean send(Context context, Intent intent) {
        if (isPushStopped(context)) return false;
        String packageName = context.getPackageName();
        intent.setAction(ACTION_RECEIVER_MESSAGE).addCategory(packageName);
        List<ResolveInfo> receivers = context.getPackageManager()
                .queryBroadcastReceivers(new Intent(ACTION_RECEIVER_MESSAGE).addCategory(packageName).setPackage(packageName), 0);
        if (receivers.isEmpty()) {
            context.sendBroadcast(intent.setPackage(packageName));
            return true;
        }
        for (ResolveInfo info : receivers) {
            Intent explicit = new Intent(intent)
                    .setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            context.sendBroadcast(explicit);
        }
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
