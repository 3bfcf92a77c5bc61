/*
 * Turns update-download broadcasts into user-facing feedback. It chooses between installing
 * automatically, driving a progress dialog, and posting system notifications, based on whether a
 * foreground progress dialog is attached. Code elsewhere assigns progressDialog. When it is null
 * or flagged for background download, events surface as notifications; otherwise they update or
 * close the dialog. The last reported percentage is kept so that a later pause notification can
 * show how far the download got. All notifications go through NotificationUtils on the one "版本更新"
 * channel id.
 */
package com.alberix.huilaidian.merchant

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.edit
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.dialogs.UpdateProgressDialogFragment
import com.alberix.huilaidian.merchant.service.AppUpdateService
import com.alberix.huilaidian.merchant.utils.NotificationUtils
import com.alberix.huilaidian.merchant.utils.mmkv
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.welvenia.android.uikit.ToastUtils

/**
 * Because this is an object, a single receiver instance and its fields are shared by every
 * registration and broadcast, so state carries over between download events.
 */
object UpdateVersionReceiver : BroadcastReceiver() {

    /**
     * A null value means no dialog is attached, and every handler treats that the same as a
     * background download.
     */
    var progressDialog: UpdateProgressDialogFragment? = null

    /**
     * Holds the latest percentage from a progress broadcast and starts at 0, so a pause that
     * arrives before any progress is reported shows 0%.
     */
    private var progress: Int = 0

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.alberix.huilaidian.merchant.action_auto_install" -> {
                // For example, if the user pushed the dialog to the background, backgroundDownload
                // is true and the user gets a tap-to-install notification instead of an immediate
                // install.
                if (progressDialog?.backgroundDownload == true || progressDialog == null) {
                    XLog.d("后台下载完成，创建完成通知 ====>")
                    // launch returns at once, so the 500 ms delay and the notification happen
                    // after onReceive has already returned.
                    MainScope().launch {
                        withContext(Dispatchers.Main) {
                            delay(500)
                            createDownloadCompleteNotification(context)
                        }
                    }
                } else {
                    XLog.d("前台下载完成，自动安装 ====>")
                    // The dialog is dismissed before the installer is launched, so it is not left
                    // open behind the install screen.
                    progressDialog?.dismiss()
                    AppUpdateService.installApk(context)
                }
            }
            "com.alberix.huilaidian.merchant.action_refresh_progressbar" -> {
                // A broadcast without the extra is treated as 0%.
                val progress = intent.getIntExtra("com.alberix.huilaidian.merchant.extra_integer", 0)
                XLog.d("下载中 ======> $progress%")

                // The qualified this is required because the local val progress shadows the field
                // of the same name.
                this@UpdateVersionReceiver.progress = progress

                // The apply block only runs when both the fragment and its dialog exist, and it
                // re-shows the dialog window if it is currently hidden.
                progressDialog?.dialog?.apply {
                    if (progressDialog == null || !isShowing) {
                        progressDialog?.dialog?.show()
                    }
                }

                progressDialog?.setProgress(progress)

                //后台下载或没有进度弹窗，且未开启WiFi自动更新时，才显示下载进度通知
                if (progressDialog?.backgroundDownload == true || progressDialog == null) {
                    // mmkv() may return null, so comparing with != true shows the notification
                    // both when the store is missing and when the flag is false.
                    if (mmkv()?.getBoolean("wifiAutoUpdate", false) != true) {
                        createDownloadingNotification(context, progress)
                    }
                } else {
                    // The foreground dialog already shows progress, so any download notification
                    // is cancelled to avoid showing it twice.
                    NotificationUtils.cancelNotification()
                }
            }
            "com.alberix.huilaidian.merchant.action_click_install" -> {
                XLog.d("手动点击通知安装")
                AppUpdateService.installApk(context)
            }
            "com.alberix.huilaidian.merchant.action_download_error" -> {
                XLog.d("下载出错")

                // Only a failed foreground download with a dialog records the version, so the home
                // screen can offer the update tip again.
                if (progressDialog != null && progressDialog?.backgroundDownload == false) {
                    XLog.d("非强制更新同时非后台下载出错")
                    mmkv()?.edit {
                        putBoolean("need_update_tip", true)
                        putString(
                            "lastCancelUpdateVersionNo",
                            progressDialog?.updateVersionNo
                        )
                    }
                    // This is a local broadcast, so only receivers inside this app that are
                    // registered for the home-refresh action receive it.
                    LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(Intent("com.alberix.huilaidian.merchant.action_refresh_home").apply {
                            putExtra("refreshUpdateTip", true)
                        })
                }

                // This cleanup and the toast run for every download error, whichever mode the
                // download was in.
                NotificationUtils.cancelNotification()
                progressDialog?.dismiss()

                ToastUtils.showWithContext(context, message = "下载出错，请稍后再试！")

            }
            "com.alberix.huilaidian.merchant.action_download_pause" -> {
                // The Wi-Fi variant is chosen only when the reason extra equals
                // "action_wifi_disconnect"; any other or missing reason gives the no-network
                // variant.
                createDownloadPauseNotification(
                    context,
                    intent.getStringExtra("download_pause_reason") == "action_wifi_disconnect",
                    progress
                )
            }
        }
    }

    /**
     * Tapping sends action_click_install, which this receiver handles by installing the APK;
     * setOngoing keeps the notification from being swiped away.
     */
    private fun createDownloadCompleteNotification(context: Context) {
        NotificationUtils.showNotification(
            R.mipmap.icon_huilaidian_log,
            title = "新版本通知",
            text = "已下载最新版本慧徕店安装包，点击即可安装",
            channelId = "版本更新",
            builderBlock = {
                val intent = Intent("com.alberix.huilaidian.merchant.action_click_install")
                val notify: PendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                setContentIntent(notify)
                setDefaults(Notification.DEFAULT_SOUND)
                setOngoing(true)
            },
            channelBlock = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Channel settings are applied only on API 26 and above, the first level with
                    // notification channels.
                    name = "版本更新"
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                }
            }
        )
    }

    /**
     * The progress bar has a maximum of 100 and is determinate; for example, progress 42 fills the
     * bar to 42 and sets the text to "42%".
     */
    private fun createDownloadingNotification(context: Context, progress: Int) {
        val remoteViews =
            RemoteViews(context.packageName, R.layout.notification_progress).apply {
                setTextViewText(R.id.notification_title, "慧徕店新版本下载中")
                setProgressBar(R.id.notification_progressbar, 100, progress, false)
                setTextViewText(R.id.notification_progress, "$progress%")
            }

        NotificationUtils.showNotification(
            R.mipmap.icon_huilaidian_log,
            title = "慧徕店新版本下载中",
            text = "",
            channelId = "版本更新",
            builderBlock = {
                setDefaults(Notification.DEFAULT_SOUND)
                setOngoing(true)
                setStyle(NotificationCompat.DecoratedCustomViewStyle())
                setCustomContentView(remoteViews)
            },
            channelBlock = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    name = "版本更新"
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                }
            }
        )

    }

    private fun createDownloadPauseNotification(
        context: Context,
        wifiDisconnect: Boolean,
        progress: Int
    ) {

        // Only the mobile-data message includes the stored percentage, because tapping that
        // notification resumes the same download.
        val (title, text) = if (wifiDisconnect) {
            Pair("正在使用流量，已暂停下载任务", "点击继续下载，已下载${progress}%")
        } else {
            Pair("网络未连接，已暂停下载任务", "网络未连接，请检查网络设置")
        }

        NotificationUtils.showNotification(
            R.mipmap.icon_huilaidian_log,
            title = title,
            text = text,
            channelId = "版本更新",
            builderBlock = {
                if (wifiDisconnect) {
                    XLog.d("发送wifi断开，暂停下载通知")
                    // Tapping starts AppUpdateService with ACTION_DOWNLOAD_RESUME rather than
                    // sending a broadcast back to this receiver.
                    val intent = Intent(context, AppUpdateService::class.java)
                    intent.action = "ACTION_DOWNLOAD_RESUME"
                    val notify: PendingIntent =
                        PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                    setContentIntent(notify)
                } else {
                    XLog.d("发送网络断开，暂停下载通知")
                    // With no network at all, resuming would fail, so tapping opens the system
                    // wireless settings instead.
                    val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    val notify: PendingIntent =
                        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                    setContentIntent(notify)
                }
                setDefaults(Notification.DEFAULT_SOUND)
                setOngoing(true)
            },
            channelBlock = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    name = "版本更新"
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                }
            }
        )
    }
}
