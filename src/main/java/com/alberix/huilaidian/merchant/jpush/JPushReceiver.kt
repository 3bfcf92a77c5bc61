/*
 * Handles JPush callbacks: it logs analytics events, sends in-app refresh broadcasts, speaks
 * payment announcements and navigates when a notification is opened. An arriving notification is
 * first checked against a shared LRU cache of recent message IDs. Its JSON extras are then parsed
 * into MessageExtras, message-center, billing and appeal types are broadcast locally, and the
 * result passes through a chain of checks before VoicePlayer speaks it: sound text, login,
 * notification permission, channel importance and a per-type switch. Opening a notification either
 * deep-links into ContainerActivity or broadcasts locally, depending on whether the app is in the
 * foreground. Around each announcement the voice listener raises the music stream to its maximum
 * and later restores it, through originalVolume, which all receiver instances share.
 */
package com.alberix.huilaidian.merchant.jpush

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.util.LruCache

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavDeepLinkBuilder

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.ContainerActivity
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.fragments.common.WebViewFragmentArgs
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.JPushViewModel

import net.welvenia.android.voiceplayer.VoicePlayer
import net.welvenia.android.voiceplayer.onVoicePlayListener

import org.jetbrains.anko.runOnUiThread
import org.json.JSONObject

/**
 * 推送接收器
 */
class JPushReceiver : JPushMessageReceiver() {

    companion object {
        /**
         * Keys are the message ID followed by the source name, kept in the companion so every
         * receiver instance sees them. Past 60 keys the least recently used one is evicted, so a
         * copy arriving after that is treated as new.
         */
        private val recentMessageIds = LruCache<String, Boolean>(60)

        /**
         * Music volume from before the first announcement raised it; null while none is playing.
         */
        @Volatile
        private var originalVolume: Int? = null
    }

    /**
     * 检查并记录重复的消息 ID，若已存在则返回 true（应丢弃该消息）
     */
    private fun isDuplicateMessage(source: String, messageId: String): Boolean {
        // For example, ID "123" from onMessage gives key "123onMessage", so the same ID arriving
        // through both callbacks is tracked separately. A missing ID becomes "", so every ID-less
        // message from one source shares one key and only the first passes.
        val key = messageId + source
        // LruCache.get also marks the key as recently used, so a message that keeps repeating
        // stays in the cache.
        return if (recentMessageIds[key] == true) {
            XLog.w("JPushReceiver.$source 接收消息重复 message_id = $messageId")
            true
        } else {
            recentMessageIds.put(key, true)
            false
        }
    }

    /**
     * 接收自定义消息
     */
    override fun onMessage(context: Context, message: CustomMessage?) {
        super.onMessage(context, message)
        XLog.i("JPushReceiver.onMessage $message")
        val extra = message?.extra
        // Extras are parsed only when non-empty; optString returns "" when there is no "type" key,
        // and malformed JSON makes JSONObject throw before the event is tracked.
        val type = extra?.takeIf { it.isNotEmpty() }?.let { JSONObject(it).optString("type") } ?: ""
        val messageId = message?.messageId ?: ""
        // The event is tracked before the duplicate check, so repeated copies are counted too.
        trackEvent("jpush_message_received") {
            put("jpush_type", type)
            put("message_id", messageId)
        }
        // Records the ID so that later copies from this source are logged as duplicates.
        if (isDuplicateMessage("onMessage", messageId)) return
    }

    override fun onNotifyMessageArrived(
        context: Context,
        message: NotificationMessage?
    ) {
        super.onNotifyMessageArrived(context, message)
        val msgId = message?.msgId ?: ""
        XLog.i("JPushReceiver.onNotifyMessageArrived $message")
        trackEvent("jpush_notification_received") {
            // The whole raw extras JSON string is sent as jpush_type, not just its type field.
            put("jpush_type", message?.notificationExtras ?: "")
            put("message_id", message?.msgId ?: "")
            put("jpush_title", message?.notificationTitle ?: "")
            put("jpush_content", message?.notificationContent ?: "")
        }
        // A duplicate stops here, before any broadcast or announcement, so one payment is not
        // spoken twice.
        if (isDuplicateMessage("onNotifyMessageArrived", msgId)) return
        val notificationExtras = message?.notificationExtras
        // Without extras there is no type to act on, so there is no broadcast and no voice.
        if (notificationExtras.isNullOrEmpty()) return
        // Gson fills MessageExtras from the extras JSON; fields missing from the JSON stay null.
        val messageType = Gson().fromJson(notificationExtras, MessageExtras::class.java)
        val bm = LocalBroadcastManager.getInstance(context)
        // Payment notices match the empty first branch, and types not listed fall through without
        // a broadcast; every type still reaches playVoice.
        when (messageType.type) {
            // 收款通知不刷新消息中心
            MessageType.PAYMENT_NOTICE.code -> Unit
            MessageType.MESSAGE_CENTER_NOTICE.code,
            MessageType.BILLING_NOTICE.code,
            MessageType.APPEAL_NOTICE.code -> {
                XLog.i("isForeground = ${UserManager.withApplication().isForeground()}")
                XLog.i("收到通知栏消息 --- 消息中心，首页、消息中心首页刷新")
                // LocalBroadcastManager delivers only to receivers registered in this app's
                // process.
                bm.sendBroadcast(Intent("com.alberix.huilaidian.merchant.action_refresh_msg_center"))
            }
        }
        playVoice(messageType, context)
    }

    /**
     * The checks run in order: blank text, then explicit needSound false, then a null type. The
     * first two record a failure reason, and a null type returns without one.
     */
    private fun playVoice(messageType: MessageExtras, context: Context) {
        XLog.i("需要播报的内容 == $messageType")
        val text = messageType.soundValue
        val needSound = messageType.needSound     
        if (text.isNullOrBlank()) {
            trackVoicePlayFail("语音播报内容为空")
            return
        }
        // needSound is nullable, and only an explicit false stops playback; null counts as needing
        // sound.
        if (needSound == false) {
            trackVoicePlayFail("该消息无需播报")
            return
        }
        messageType.type?.let { type ->
            XLog.i("开始执行 playVoice 方法")
            dispatchVoice(context, type, text)
        }
    }

    private fun dispatchVoice(
        context: Context,
        type: String,
        text: String
    ) {
        // Reads the app-wide notification switch, which is checked after the login check below.
        val isNotify = NotificationManagerCompat.from(context).areNotificationsEnabled()
        val info = UserManager.getAppUserInfo()
        // The listener is installed on every dispatch, even when a later check stops playback.
        initVoiceListener(context)
        // Users who are not checked in get the reason "用户未登录" and hear nothing.
        if (info == null || !info.isCheckedIn) {
            trackVoicePlayFail(if (info == null || !info.isCheckedIn) "用户未登录" else "应用无通知权限")
            return
        }
        if (isNotify) {
            var result: Boolean
            // Notification channels exist from API 26. If the service or the "JPush_HD" channel is
            // missing, importance falls back to 0, which equals IMPORTANCE_NONE, so the channel
            // counts as unavailable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val nm =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                val important = nm?.getNotificationChannel("JPush_HD")?.importance ?: 0
                result = important != NotificationManager.IMPORTANCE_NONE
            } else {
                result = true
            }
            if (result) {
                // Only payment and anti-escape payment notices are spoken; any other type records
                // its type as the failure reason.
                when (type) {
                    MessageType.PAYMENT_NOTICE.code -> {
                        playPaymentVoice(context, text)
                    }
                    MessageType.ESCAPE_PAYMENT_NOTICE.code -> {
                        playEscapePaymentVoice(context, text)
                    }
                    else -> {
                        val message = "无需播报的消息类型: $type"
                        trackVoicePlayFail(message)
                        XLog.w(message)
                    }
                }
            } else {
                val msg = "通知渠道不可用"
                trackVoicePlayFail(msg)
                XLog.w(msg)
            }
        } else {
            trackVoicePlayFail("应用无通知权限")
        }
    }

    private fun playPaymentVoice(
        context: Context,
        text: String
    ) {
        val mmkv = mmkv()
        // Defaults to true: with the key unset, or mmkv() returning null, the comparison with
        // false fails and the voice plays. Only a stored false mutes it.
        if (mmkv?.getBoolean("jpush_payment_voice_play_switch", true) == false) {
            val message = "收款语音播报开关关闭"
            trackVoicePlayFail(message)
            XLog.w(message)
            return
        }
        VoicePlayer.play(context, text)
    }

    private fun playEscapePaymentVoice(
        context: Context,
        text: String
    ) {
        val mmkv = mmkv()
        // This switch is opt-in: the default false, or a null store, makes the value not equal to
        // true, so playback happens only after it is stored as true.
        if (mmkv?.getBoolean("jpush_escape_payment_voice_play_switch", false) != true) {
            val message = "防逃单语音播报开关关闭"
            trackVoicePlayFail(message)
            XLog.w(message)
            return
        }
        VoicePlayer.play(context, text)
    }

    /**
     * Every skipped announcement is reported under the single event trans_voice_fail, with its
     * reason stored under the key "失败原因".
     */
    private fun trackVoicePlayFail(message: String) {
        trackEvent("trans_voice_fail") {
            put("失败原因", message)
        }
    }

    override fun onNotifyMessageOpened(
        context: Context?,
        message: NotificationMessage?
    ) {
        super.onNotifyMessageOpened(context, message)
        // A null context ends the method before the click is tracked.
        if (context == null) return
        XLog.d("JPushReceiver.onNotifyMessageOpened $message")
        trackEvent("notification_clicked") {
            put("jpush_type", message?.notificationExtras ?: "")
            put("message_id", message?.msgId ?: "")
            put("jpush_title", message?.notificationTitle ?: "")
            put("jpush_content", message?.notificationContent ?: "")
        }
        val notificationExtras = message?.notificationExtras
        if (notificationExtras.isNullOrEmpty()) return
        val messageType = Gson().fromJson(notificationExtras, MessageExtras::class.java)
        val type = messageType.type
        val usrMsgId = messageType.usrMsgId
        val msgCenterDetailUrl = messageType.webUrl
        // Foreground state decides the route: in the background a deep link launches the screen,
        // in the foreground a local broadcast lets the running UI react.
        val isForeground = UserManager.withApplication().isForeground()
        if (type == MessageType.PAYMENT_NOTICE.code) {
            XLog.i("isForeground = $isForeground")
            if (!isForeground) {
                XLog.i("点击通知栏消息，打开首页刷新")
                // Builds a PendingIntent that opens ContainerActivity at nav_home_flag in
                // main_graph; send() fires it at once.
                val pendingIntent = NavDeepLinkBuilder(context)
                    .setGraph(R.navigation.main_graph)
                    .setDestination(R.id.nav_home_flag)
                    .setComponentName(
                        ComponentName(
                            context.packageName,
                            ContainerActivity::class.java.name
                        )
                    )
                    .createPendingIntent()
                pendingIntent.send()
            } else {
                // Stores the ACTION_REFRESH_HOME_ALL_DATA flag as true, then broadcasts the home
                // refresh action.
                mmkv()?.edit {
                    putBoolean("ACTION_REFRESH_HOME_ALL_DATA", true)
                }
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent("com.alberix.huilaidian.merchant.action_refresh_home"))
            }
        } else if (type == MessageType.MESSAGE_CENTER_NOTICE.code
            || type == MessageType.BILLING_NOTICE.code
            || type == MessageType.APPEAL_NOTICE.code
        ) {
            // Without a detail URL these types do nothing after the click event is tracked.
            if (msgCenterDetailUrl.isNullOrEmpty()) return
            if (!isForeground) {
                val destinationBuilder = NavDeepLinkBuilder(context)
                    .setGraph(R.navigation.main_graph)
                    .setDestination(R.id.msgDetailWebFragment)
                // The URL goes in through WebViewFragmentArgs and usrMsgId is added under its own
                // key. The broadcast branch builds the same bundle, so the detail screen gets the
                // same arguments on both paths.
                val bundle = WebViewFragmentArgs(msgCenterDetailUrl).toBundle()
                bundle.putString("usrMsgId", usrMsgId)
                val pendingIntent = destinationBuilder
                    .setArguments(bundle)
                    .setComponentName(
                        ComponentName(
                            context.packageName,
                            ContainerActivity::class.java.name
                        )
                    )
                    .createPendingIntent()
                pendingIntent.send()
            } else {
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                    Intent("com.alberix.huilaidian.merchant.action_to_msg_detail").apply {
                        val bundle = WebViewFragmentArgs(msgCenterDetailUrl).toBundle()
                        bundle.putString("usrMsgId", usrMsgId)
                        putExtras(bundle)
                    }
                )
            }
        }
    }

    private fun initVoiceListener(context: Context) {
        // store and curVolume are captured when the listener is installed, so curVolume is the
        // music volume at the time dispatchVoice ran.
        VoicePlayer.onVoicePlayListener {
            val store =
                context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            val curVolume = store?.getStreamVolume(AudioManager.STREAM_MUSIC)
            setOnTextToVoiceStart { id ->
                XLog.i(
                    "onTextToVoiceStart id=" + id + ""
                            + ",text=" + VoicePlayer.getTextById(id)
                )
                // play_volume is reported as the current volume on fixed-volume devices, where it
                // cannot change, and otherwise as the maximum. For example, current 5 and max 15
                // report volume 5 and play_volume 15.
                val maxVolume = store?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                trackEvent("trans_voice_play") {
                    put("max_volume", maxVolume)
                    put("volume", curVolume)
                    put("play_volume", if (store?.isVolumeFixed == true) curVolume else maxVolume)
                }
                // 播报时临时调到最大音量
                if (maxVolume != null) {
                    // The original is saved only while none is held, so overlapping announcements
                    // keep the first value. For example, the first start saves 5 and raises the
                    // volume to 15; a second listener captures 15, but originalVolume stays 5.
                    if (originalVolume == null) originalVolume = curVolume
                    store?.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        maxVolume,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
                    )
                }
            }
            setOnTextToVoiceCompleted { id, _ ->
                XLog.i(
                    "onTextToVoiceCompleted id=" + id + ""
                            + ",text=" + VoicePlayer.getTextById(id)
                )
            }
            setOnVoicePlayStart { id ->
                XLog.i("onVoicePlayStart id=" + id + ",text=" + VoicePlayer.getTextById(id))
            }
            setOnVoicePlayEnd { id ->
                XLog.i("onVoicePlayEnd id=" + id + ",text=" + VoicePlayer.getTextById(id))
            }
            setOnAllVoiceCompleted {
                XLog.i("onAllVoiceCompleted")
                // 播报结束后恢复原音量
                val restoreVolume = originalVolume ?: curVolume
                originalVolume = null
                if (restoreVolume != null) {
                    store?.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        restoreVolume,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
                    )
                }
            }
        }
    }

    /**
     * 注册 registrationId 时的回调
     */
    override fun onRegister(context: Context?, registrationID: String?) {
        super.onRegister(context, registrationID)
        // An empty or null ID means registration failed, and it is only logged.
        when {
            registrationID.isNullOrEmpty() -> {
                XLog.w("应用未成功注册到JPush服务器")
            }
            else -> {
                XLog.i("成功注册到JPUSH服务器 registrationID == $registrationID")
                val info = UserManager.getAppUserInfo()
                // The ID is sent only for a checked-in user and a non-null context, with a new
                // JPushViewModel created on the UI thread for each call.
                if (info != null && info.isCheckedIn && context != null) {
                    context.runOnUiThread {
                        JPushViewModel().modifyRegId(registrationID)
                    }
                }
            }
        }
    }

    override fun onConnected(context: Context?, isConnect: Boolean) {
        super.onConnected(context, isConnect)
        XLog.i("JPushReceiver.onConnected context = [$context], isConnect = [$isConnect]")
        // Connection changes are recorded as two separate events, jpush_service_connected and
        // jpush_service_disconnected.
        if (isConnect) {
            trackEvent("jpush_service_connected")
        } else {
            trackEvent("jpush_service_disconnected")
        }
    }
}
