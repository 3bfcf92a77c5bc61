/*
 * Small device helpers: the local IPv4 address, a brand lookup by manufacturer, dp-to-pixel
 * conversion with the system density, hiding the soft keyboard, and permission checks. All the dp
 * helpers funnel into getDp, and the Int forms truncate after scaling.
 */
package com.alberix.huilaidian.merchant.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import java.net.Inet4Address
import java.net.NetworkInterface

/** 本机的 IPv4 地址（不含回环地址），没有网络时为 null */
fun getIpAddress(): String? = try {
    // Takes the first IPv4 address of any interface that is up and not loopback, in the order the
    // system lists them. Any exception gives null.
    NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
        .filter { it.isUp && !it.isLoopback }
        .flatMap { it.inetAddresses.toList() }
        .firstOrNull { it is Inet4Address }?.hostAddress
} catch (e: Exception) {
    null
}

val ipAddress: String? @JvmName("ipAddress") get() = getIpAddress()

/** 按厂商名找到有语音播报演示的品牌 */
fun getDeviceByManufacturer(manufacturer: String?): DeviceInfo? {
    val name = manufacturer?.lowercase() ?: return null
    // Matching is by substring on the lowercased name, and the first enum value in declaration
    // order wins.
    return DeviceInfo.values().firstOrNull { device -> device.manufacturers.any { name.contains(it) } }
}

/* dp → px，按系统屏幕密度 */
fun getDp(value: Float): Float = value * Resources.getSystem().displayMetrics.density

@JvmName("floatGetDp")
fun Float.getDp(): Float = getDp(this)

/**
 * Truncates rather than rounds: at density 1.5, 3 dp is 4.5 px and becomes 4.
 */
fun getDpInt(value: Int): Int = getDp(value.toFloat()).toInt()

@JvmName("intGetDpInt")
fun Int.getDpInt(): Int = getDpInt(this)

fun dp(value: Float): Float = getDp(value)

val Float.dp: Float @JvmName("floatDp") get() = getDp(this)

val Int.dpInt: Int @JvmName("intDpInt") get() = getDpInt(this)

/** 收起软键盘 */
fun View.hideSoftInputFromWindow() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(windowToken, 0)
}

@JvmName("hideSoftInputFromWindowOf")
fun hideSoftInputFromWindow(view: View) = view.hideSoftInputFromWindow()

/** 缺少其中任一权限时为 true */
fun Context.lacksPermissions(permissions: Array<String>): Boolean = permissions.any { lacksPermission(it) }

fun Context.lacksPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
