/*
 * Reads device facts: the manufacturer, the EMUI major version, and the screen size in pixels.
 * EMUI takes the first run of digits in the system property, so "10.1.0" gives "10", and no digits
 * give "0".
 */
package com.alberix.huilaidian.merchant.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build

object DeviceInfoUtil {
    val deviceManufacturer: String get() = Build.MANUFACTURER ?: ""

    /** EMUI 的主版本号，不是华为系统时为 "0" */
    val EMUI: String
        get() = Regex("\\d+").find(systemProperty("ro.build.version.emui"))?.value ?: "0"

    fun getDeviceWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getDeviceHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @SuppressLint("PrivateApi")
    private fun systemProperty(key: String): String = try {
        // SystemProperties is reached by reflection; any failure, or a result that is not a
        // String, gives an empty string.
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as? String ?: ""
    } catch (e: Exception) {
        ""
    }
}
