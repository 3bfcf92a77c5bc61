package com.alberix.huilaidian.merchant

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat

/**
 * Hands [block] the device's last known position as "longitude,latitude" when the app may read
 * it and a provider knows one; otherwise [block] is not called and the request goes without it.
 */
fun requestLocation(block: (String) -> Unit) {
    val context = UserManager.withApplication()
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
    ) return
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
    val location = manager.getProviders(true).mapNotNull {
        try {
            manager.getLastKnownLocation(it)
        } catch (e: SecurityException) {
            null
        }
    }.maxByOrNull { it.time } ?: return
    block("${location.longitude},${location.latitude}")
}
