// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served. No ad is ever filled:
// a splash request reports "no ad" on the main thread.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    /** The error code an ad request gets when no ad is filled. */
    public static final int ERROR_NO_AD = 20001;

    TTAdNative() {
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(ERROR_NO_AD, "没有可展示的广告"));
    }
}
