// Stand-in for the wifiscan library (com.lee.wifiscan), on no registry: scan and connect results.
package com.lee.wifiscan.listener;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

public interface ScanResultListener {
    void resultSuc(List<ScanResult> scanResults, boolean isLastTime);

    void filterFailure();

    void connectedWifiCallback(WifiInfo connectedWifiInfo);
}
