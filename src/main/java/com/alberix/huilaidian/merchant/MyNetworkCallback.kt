/*
 * Turns system connectivity callbacks into app broadcasts and download pauses. When a network
 * becomes available, it sends a local network-on broadcast. On loss or a capability change, a
 * coroutine waits one second and re-reads the state through NetworkUtils. If there is then no
 * connection, or only mobile data is left, it sends a system-wide download-pause broadcast with a
 * reason extra. Only the loss path also calls DownloadManager.pauseDownload, and only a full
 * disconnect also sends a local network-off broadcast. The other callbacks only log.
 */
package com.alberix.huilaidian.merchant

import android.content.Intent
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.hl.downloader.DownloadManager
import com.alberix.huilaidian.merchant.utils.NetworkUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MyNetworkCallback : ConnectivityManager.NetworkCallback() {
    companion object {
        private const val TAG = "MyNetworkCallback"
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        Log.i(TAG, "onAvailable ==>" + network)
        Log.i(TAG, "onAvailable: wifiConnected == "+ NetworkUtils.isWifiConnected(MyApplication.getInstance()))
        val intent = Intent("com.alberix.huilaidian.merchant.action_network_on")
        // Goes through LocalBroadcastManager, so only receivers registered with it in this process
        // get it, unlike the pause broadcasts sent through the application Context.
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent)
    }

    /**
     * 正在断开中
     */
    override fun onLosing(network: Network, maxMsToLive: Int) {
        super.onLosing(network, maxMsToLive)
        Log.i(TAG, "onLosing ==>" + network + ", maxMsToLive==" + maxMsToLive)
    }

    /**
     * 已经断开该网络连接状态
     */
    override fun onLost(network: Network) {
        super.onLost(network)
        Log.i(TAG, "onLost ==>" + network)
        // Each callback starts its own coroutine on a new MainScope, and the state is read one
        // second later, not at callback time.
        MainScope().launch {
            delay(1000)
            val isNetworkConnected = NetworkUtils.isConnected(MyApplication.getInstance())
            val wifiConnected = NetworkUtils.isWifiConnected(MyApplication.getInstance())
            val isMobileDataEnabled = NetworkUtils.isMobileData(MyApplication.getInstance())
            Log.d(TAG, "onLost:网络已连接 ==$isNetworkConnected, wifi连接 ==$wifiConnected,  移动数据连接 ==$isMobileDataEnabled")

            // && binds tighter than ||, so this pauses when disconnected, or when Wi-Fi is down
            // and mobile data is on. Connected, no Wi-Fi and mobile data on pauses; connected, no
            // Wi-Fi and mobile data off does nothing.
            if (!isNetworkConnected || !wifiConnected && isMobileDataEnabled) {
                DownloadManager.pauseDownload()
                val intent = Intent("com.alberix.huilaidian.merchant.action_download_pause")
                var downloadPauseReason = ""
                // The first matching branch wins, so with no connection the reason is
                // action_network_disconnect even when mobile data is also on.
                when {
                    !isNetworkConnected ->  run {
                        downloadPauseReason = "action_network_disconnect"
                        intent.putExtra("download_pause_reason", downloadPauseReason)
                    }
                    !wifiConnected && isMobileDataEnabled ->  run {
                        downloadPauseReason = "action_wifi_disconnect"
                        intent.putExtra("download_pause_reason", downloadPauseReason)
                    }
                }
                MyApplication.getInstance().sendBroadcast(intent)

                if (!isNetworkConnected) {
                    val intent1 = Intent("com.alberix.huilaidian.merchant.action_network_off")
                    LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent1)
                }
            }
        }
    }

    /**
     * 网络不可用连接
     */
    override fun onUnavailable() {
        super.onUnavailable()
        Log.i(TAG, "onUnavailable ==>")
    }

    /**
     * 网络配置改变
     */
    override fun onCapabilitiesChanged(network: Network?, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        Log.i(TAG, "onCapabilitiesChanged ==>" + network + ", networkCapabilities==" + networkCapabilities)
        // 延迟1秒后再查询网络状态
        MainScope().launch {
            delay(1000)
            val wifiConnected = NetworkUtils.isWifiConnected(MyApplication.getInstance())
            val isMobileDataEnabled = NetworkUtils.isMobileData(MyApplication.getInstance())
            Log.d(TAG, "onCapabilitiesChanged : wifi连接 ==$wifiConnected , 移动数据连接 ==$isMobileDataEnabled")
            // Because !wifiConnected is also required, the first clause always holds whenever the
            // rest do. The pause is sent when these capabilities include cellular, mobile data is
            // on and Wi-Fi is off. Unlike onLost, this sends only the broadcast and does not pause
            // DownloadManager itself.
            if ((!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || !wifiConnected)
                && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                && isMobileDataEnabled && !wifiConnected
            ) {
                val intent = Intent("com.alberix.huilaidian.merchant.action_download_pause")
                intent.putExtra("download_pause_reason", "action_wifi_disconnect")
                MyApplication.getInstance().sendBroadcast(intent)
            }
        }
    }

    /**
     * 当网络链接的LinkProperties信息发生改变时会触发
     */
    override fun onLinkPropertiesChanged(network: Network?, linkProperties: LinkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties)
        Log.i(TAG, "onLinkPropertiesChanged ==>" + network + ", linkProperties==" + linkProperties)
    }
}
