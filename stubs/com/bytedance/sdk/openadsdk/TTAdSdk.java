// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served. An ad service can't
// be had here: init and start succeed, but no ad is ever filled (see TTAdNative).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager adManager;
    private static boolean started;

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        adManager = new TTAdManager(config);
    }

    public static void start(Callback callback) {
        if (adManager == null) {
            callback.fail(4000, "TTAdSdk.init has not been called");
            return;
        }
        started = true;
        callback.success();
    }

    public static boolean isInitSuccess() {
        return started;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
