package com.alberix.huilaidian.merchant.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.alberix.huilaidian.merchant.MyApplication

object NotificationUtils {

    private var manager: NotificationManagerCompat? = null

    /**
     * Every notification shares this one id, so each show replaces the previous one and
     * cancelNotification removes whichever is showing.
     */
    private const val MANAGE_ID = 0

    private fun getManager(): NotificationManagerCompat? {
        if (manager == null) {
            manager = NotificationManagerCompat.from(MyApplication.getInstance())
        }
        return manager
    }

    private fun createNotificationChannel(
        channelId: String,
        notificationChannel: (NotificationChannel) -> Unit,
    ) {
        // Channels exist only from Android 8.0; below it the builder's priority decides how the
        // notification alerts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //创建通知渠道 Android 8.0
            val channel = NotificationChannel(
                channelId,
                MyApplication.getInstance().packageName,
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                enableLights(true)
                lockscreenVisibility = Notification.VISIBILITY_SECRET
                enableVibration(false)
                setBypassDnd(true)
            }
            // Runs before registration because a registered channel keeps its importance and
            // behaviour on later calls with the same id.
            notificationChannel.invoke(channel)
            getManager()?.createNotificationChannel(channel)
        }
    }

    /**
     * 显示通知
     * @param icon 图标
     * @param title 标题
     * @param content 内容
     */
    fun showNotification(
        icon: Int,
        title: String,
        content: String,
        channelId: String,
        notificationBuilder: (NotificationCompat.Builder) -> Unit = {},
        notificationChannel: (NotificationChannel) -> Unit = {},
    ) {
        //创建通知
        createNotificationChannel(channelId, notificationChannel)
        //弹出通知
        val builder = NotificationCompat.Builder(MyApplication.getInstance(), channelId).apply {
            setOnlyAlertOnce(true)//只在创建时有声音
            setWhen(System.currentTimeMillis())
            setAutoCancel(true)//点击后自动取消
            setChannelId(channelId)
            setContentTitle(title)
            setContentText(content)
            setSmallIcon(icon)
            priority = NotificationCompat.PRIORITY_LOW//没有提示作用，只会在系统栏显示
        }.also {
            // Runs after the defaults, so callers can override any of them.
            notificationBuilder.invoke(it)
        }
        getManager()?.notify(MANAGE_ID, builder.build())
    }

    fun cancelNotification() {
        getManager()?.cancel(MANAGE_ID)
    }

}
