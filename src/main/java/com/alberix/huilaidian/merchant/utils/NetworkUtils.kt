/*
 * Answers connectivity questions from the active network's capabilities: whether it has internet
 * capability, Wi-Fi transport or cellular transport.
 */
package com.alberix.huilaidian.merchant.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {
    fun isConnected(context: Context): Boolean = capabilities(context)
        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    fun isWifiConnected(context: Context): Boolean = capabilities(context)
        ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    fun isMobileData(context: Context): Boolean = capabilities(context)
        ?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true

    private fun capabilities(context: Context): NetworkCapabilities? {
        // A missing ConnectivityManager or no active network gives null, which every check turns
        // into false.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        return manager.getNetworkCapabilities(manager.activeNetwork ?: return null)
    }
}
