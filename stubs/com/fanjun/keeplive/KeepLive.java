// Stand-in for KeepLive (com.fanjun.keeplive), not served. Keeping a process alive is left to the
// system: startWork records the run mode, notification and service callback, posts the foreground
// notification (ongoing, on its own channel, as the library's foreground service does), hands a tap
// on it to the notification's click listener with the context and intent, and reports the service
// as working.
package com.fanjun.keeplive;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.fanjun.keeplive.config.ForegroundNotification;
import com.fanjun.keeplive.config.ForegroundNotificationClickListener;
import com.fanjun.keeplive.config.KeepLiveService;

public final class KeepLive {
    /**
     * Only ROGUE exists here, while the library also offers ENERGY; the stored mode changes
     * nothing in this stub.
     */
    public enum RunMode { ROGUE }

    private static final String ACTION_CLICK = "com.fanjun.keeplive.CLICK_NOTIFICATION";
    private static final String CHANNEL = "keeplive";
    private static final int NOTIFICATION_ID = 13691;

    public static RunMode runMode;
    public static ForegroundNotification foregroundNotification;
    public static KeepLiveService keepLiveService;
    private static Application registeredOn;
    private static final BroadcastReceiver clickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ForegroundNotificationClickListener listener = foregroundNotification.getForegroundNotificationClickListener();
            if (listener != null) listener.foregroundNotificationClick(context, intent);
        }
    };

    private KeepLive() {
    }

    public static void startWork(Application application, RunMode mode, ForegroundNotification notification, KeepLiveService service) {
        runMode = mode;
        foregroundNotification = notification;
        keepLiveService = service;
        if (registeredOn != application) {
            registeredOn = application;
            IntentFilter filter = new IntentFilter(ACTION_CLICK);
            if (Build.VERSION.SDK_INT >= 33) {
                application.registerReceiver(clickReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                application.registerReceiver(clickReceiver, filter);
            }
        }
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, notification.getTitle(), NotificationManager.IMPORTANCE_LOW));
        }
        Intent click = new Intent(ACTION_CLICK).setPackage(application.getPackageName());
        PendingIntent tap = PendingIntent.getBroadcast(application, NOTIFICATION_ID, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(application, CHANNEL)
                .setSmallIcon(notification.getIconRes())
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getDescription())
                .setOngoing(true)
                .setContentIntent(tap)
                .build());
        // Called at once on the calling thread with no service started, and onStop is never
        // called; the library starts its keep-alive services and calls onWorking from them.
        service.onWorking();
    }
}
