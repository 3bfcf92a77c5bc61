// Stand-in for the JPush Android client (cn.jiguang.sdk:jpush), not served. There is no push
// server here: init gives the device a registration id (generated once and kept in preferences)
// and reports it to the app's receivers, stop/resume keep a flag, and the deliver* methods play
// the part of the server by sending a message to every receiver of the app that handles
// ACTION_RECEIVER_MESSAGE (the manifest's JPushReceiver). Nothing is delivered while push is
// stopped. An arrived notification is also posted, as the push service does; tapping it reports
// it to the receivers as opened.
package cn.jpush.android.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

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
    private static final String CHANNEL = "jpush_stand_in";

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

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** Delivers a custom message; false when push is stopped. */
    public static boolean deliver(Context context, CustomMessage message) {
        return send(context, new Intent()
                .putExtra(EXTRA_KIND, KIND_MESSAGE)
                .putExtra(EXTRA_MSG_ID, message.messageId)
                .putExtra(EXTRA_MESSAGE, message.message)
                .putExtra(EXTRA_EXTRA, message.extra));
    }

    /** Delivers a notification as arrived (and posts it), or as tapped by the user when opened is true. */
    public static boolean deliver(Context context, NotificationMessage message, boolean opened) {
        boolean sent = send(context, notification(message, opened ? KIND_NOTIFICATION_OPENED : KIND_NOTIFICATION_ARRIVED));
        if (sent && !opened) post(context, message);
        return sent;
    }

    private static Intent notification(NotificationMessage message, String kind) {
        return new Intent()
                .putExtra(EXTRA_KIND, kind)
                .putExtra(EXTRA_MSG_ID, message.msgId)
                .putExtra(EXTRA_TITLE, message.notificationTitle)
                .putExtra(EXTRA_MESSAGE, message.notificationContent)
                .putExtra(EXTRA_EXTRA, message.notificationExtras);
    }

    /** Shows the notification; its tap broadcasts the opened event to the app's receivers. */
    private static void post(Context context, NotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        String packageName = context.getPackageName();
        Intent opened = notification(message, KIND_NOTIFICATION_OPENED)
                .setAction(ACTION_RECEIVER_MESSAGE).addCategory(packageName).setPackage(packageName);
        int id = message.msgId == null ? 0 : message.msgId.hashCode();
        PendingIntent tap = PendingIntent.getBroadcast(context, id, opened,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.notificationTitle)
                .setContentText(message.notificationContent)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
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
