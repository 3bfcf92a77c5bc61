/*
 * Checks and opens the two system settings that payment announcements depend on: whether
 * notifications are allowed for the app, and whether it is exempt from battery optimisation. The
 * checks only read state. The two openers start system screens, and the notification one goes
 * through a fragment so the caller gets the result under its own request code.
 */
package com.alberix.huilaidian.merchant.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment

/** 收款语音播报需要的通知权限和后台运行设置 */
object VoiceUtils {
    fun isNotificationEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** 打开本应用的通知设置，返回时按 requestCode 回调 fragment */
    fun setNotification(fragment: Fragment, requestCode: Int) {
        val context = fragment.requireContext()
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        fragment.startActivityForResult(intent, requestCode)
    }

    /**
     * True only when the power service exists and reports the app as exempt. A missing service
     * counts as false.
     */
    fun isIgnoreBattery(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isIgnoringBatteryOptimizations(context.packageName) == true

    /** 请求不受电池优化限制，以便在后台也能播报 */
    @SuppressLint("BatteryLife")
    fun ignoreBatteryOptimization(context: Context) {
        // An app that is already exempt does not see the system request screen again.
        if (isIgnoreBattery(context)) return
        context.startActivity(
            Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${context.packageName}"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
