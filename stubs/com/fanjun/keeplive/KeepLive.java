// Stand-in for KeepLive (com.fanjun.keeplive), not served. Keeping a process alive is left to the
// system: startWork records the run mode, notification and service callback, and reports the
// service as working.
package com.fanjun.keeplive;

import android.app.Application;

import com.fanjun.keeplive.config.ForegroundNotification;
import com.fanjun.keeplive.config.b;

public final class KeepLive {
    public enum RunMode { ROGUE }

    public static RunMode runMode;
    public static ForegroundNotification foregroundNotification;
    public static b keepLiveService;

    private KeepLive() {
    }

    public static void startWork(Application application, RunMode mode, ForegroundNotification notification, b service) {
        runMode = mode;
        foregroundNotification = notification;
        keepLiveService = service;
        service.a();
    }
}
