// Stand-in for the wifiscan library (com.lee.wifiscan), on no registry. This machine has no Wi-Fi
// radio: the scan started on creation reports an empty, final result, the network the device is
// connected to (if any), and then that no network matched, all on the main thread.
package com.lee.wifiscan.Utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.lee.wifiscan.listener.ScanResultListener;

import java.util.Collections;

public class YueWifiHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanResultListener listener;

    public YueWifiHelper(Context context, ScanResultListener listener) {
        this.listener = listener;
        handler.post(() -> {
            ScanResultListener l = this.listener;
            if (l != null) l.resultSuc(Collections.emptyList(), true);
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            l = this.listener;
            if (l != null && info != null && info.getNetworkId() != -1) l.connectedWifiCallback(info);
            l = this.listener;
            if (l != null) l.filterFailure();
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        stop();
        listener = null;
    }
}
