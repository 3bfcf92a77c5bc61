/*
 * Turns system connectivity callbacks into app broadcasts that other components listen for.
 * onAvailable sends a local "network on" broadcast right away. onLost and onCapabilitiesChanged
 * instead start a coroutine on a new MainScope, wait one second, and read the current state again
 * through NetworkUtils. From that state they may send a global download-pause broadcast that
 * carries a reason extra. onLost also calls StatusReporter.pauseAll and sends a local "network
 * off" broadcast when no connection remains, while the other callbacks only log.
 */
package com.alberix.huilaidian.merchant

import android.content.Intent
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.hl.downloader.StatusReporter
import com.alberix.huilaidian.merchant.utils.NetworkUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NetworkStateCallback : ConnectivityManager.NetworkCallback(){

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        Log.i("MyNetworkCallback", "onAvailable ==>$network")
        Log.i("MyNetworkCallback", "onAvailable: wifiConnected == ${NetworkUtils.isWifiConnected(MyApplication.instance)}")
        val intent = Intent("com.alberix.huilaidian.merchant.action_network_on")
        LocalBroadcastManager.getInstance(MyApplication.instance).sendBroadcast(intent)
    }
    override fun onLosing(network: Network, maxMsToLive: Int) {
        super.onLosing(network, maxMsToLive)
        Log.i("MyNetworkCallback", "onLosing ==>$network, maxMsToLive==$maxMsToLive")
    }
    override fun onLost(network: Network) {
        super.onLost(network)
        Log.i("MyNetworkCallback", "onLost ==>$network")
        // Each loss starts its own coroutine, and nothing cancels it. The one-second delay means
        // the checks read the state a second after the callback, not at the moment it fires.
        MainScope().launch {
            delay(1000)
            val hasNet = NetworkUtils.isConnected(MyApplication.instance)
            var isWifiConnected: Boolean = NetworkUtils.isWifiConnected(MyApplication.instance)
            var mobileDataEnabled = NetworkUtils.isMobileData(MyApplication.instance)

            Log.d("MyNetworkCallback", "onLost:网络已连接 ==$hasNet, wifi连接 ==$isWifiConnected,  移动数据连接 ==$mobileDataEnabled")
            // && binds tighter than ||, so this means no network at all, or Wi‑Fi down while
            // mobile data is on. For example, hasNet=true, wifi=false, mobile=true pauses, but
            // hasNet=true, wifi=true does nothing.
            if (!hasNet || !isWifiConnected && mobileDataEnabled) {
                StatusReporter.pauseAll()
                var intent = Intent("com.alberix.huilaidian.merchant.action_download_pause")
                when {
                    // !hasNet is tested first, so with no network the reason is
                    // "action_network_disconnect" even when mobile data is also enabled.
                    !hasNet -> intent.putExtra("download_pause_reason", "action_network_disconnect")
                    !isWifiConnected && mobileDataEnabled -> intent.putExtra(
                            "download_pause_reason",
                            "action_wifi_disconnect"
                    )
                }
                // The pause intent goes out through the global Context broadcast, while the on/off
                // intents use LocalBroadcastManager.
                MyApplication.instance.sendBroadcast(intent)
                if (!hasNet) {
                    LocalBroadcastManager.getInstance(MyApplication.instance)
                            .sendBroadcast(Intent("com.alberix.huilaidian.merchant.action_network_off"))
                }
            }
        }
    }

    override fun onUnavailable() {
        super.onUnavailable()
        Log.i("MyNetworkCallback", "onUnavailable ==>")
    }

    override fun onCapabilitiesChanged(network: Network?, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        Log.i("MyNetworkCallback", "onCapabilitiesChanged ==>$network, networkCapabilities==$networkCapabilities")
        MainScope().launch {
            delay(1000)
            var wifiConnected: Boolean = NetworkUtils.isWifiConnected(MyApplication.instance)
            var mobileDataEnabled = NetworkUtils.isMobileData(MyApplication.instance)
            Log.d("MyNetworkCallback", "onCapabilitiesChanged : wifi连接 ==$wifiConnected , 移动数据连接 ==$mobileDataEnabled")
            // Because of the trailing !wifiConnected, the bracketed part is always true whenever
            // the whole test passes. In effect it needs a cellular transport, mobile data on and
            // Wi‑Fi not connected. For example, capabilities listing WIFI and CELLULAR with
            // wifiConnected=false and mobile=true still send the pause.
            if ((!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || !wifiConnected) && networkCapabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_CELLULAR) && mobileDataEnabled && !wifiConnected) {
                // Unlike onLost, this path sends only the broadcast and does not call
                // StatusReporter.pauseAll.
                var intent = Intent("com.alberix.huilaidian.merchant.action_download_pause")
                intent.putExtra("download_pause_reason", "action_wifi_disconnect")
                MyApplication.instance.sendBroadcast(intent)
            }
        }
    }

    override fun onLinkPropertiesChanged(network: Network?, linkProperties: LinkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties)
        Log.i("MyNetworkCallback", "onLinkPropertiesChanged ==>$network, linkProperties==$linkProperties")
    }

    companion object{
    }

}
