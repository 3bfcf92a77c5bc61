// Stand-in for the wifiscan library (com.lee.wifiscan), on no registry. This machine has no Wi-Fi
// radio, so joining a network never succeeds.
package com.lee.wifiscan.Utils;

import android.content.Context;

import com.lee.wifiscan.bean.SimpleWifiBean;

public final class WifiUtil {
    private WifiUtil() {
    }

    public static boolean connectTargetWifi(Context context, SimpleWifiBean wifi) {
        return false;
    }
}
