/*
 * Handles JPush callbacks for the merchant app. Notifications and custom messages carry a JSON
 * extras string whose "type" field picks the action. Type "11" notifications become a local
 * refresh-home broadcast, and "voice" custom messages are spoken only after login, notification
 * and switch checks pass. Registration sends the new registration ID to the server through a
 * subscriber with a no-op BaseView, so no progress UI appears and the result is only logged. Alias
 * results are checked for a retry only when their sequence is 1001.
 */
package com.alberix.huilaidian.merchant.jpush

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import android.text.TextUtils
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.alberix.huilaidian.merchant.utils.VoicePlayer
import com.newland.satrpos.starposmanager.api.CustomSubscriber
import com.newland.satrpos.starposmanager.api.RequestService
import com.alberix.huilaidian.merchant.base.BaseView
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean
import com.newland.satrpos.starposmanager.utils.DeviceUtils
import com.newland.satrpos.starposmanager.utils.LogUtils
import com.newland.satrpos.starposmanager.utils.PreferenceUtils
import com.newland.satrpos.starposmanager.utils.SessionUtils
import com.orhanobut.logger.Logger
import org.json.JSONObject

/**
 * 自定义接收JPush消息
 */
class HDJPushMessageReceiver : JPushMessageReceiver() {
    // 收到通知时，按类型处理
    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
        val extras = message?.notificationExtras
        // Missing or empty extras end here; non-empty extras that are not valid JSON make the
        // JSONObject constructor throw.
        if (extras.isNullOrEmpty())
            return
        val jsonObj = JSONObject(extras)
        val type = jsonObj.optString("type")
        when(type) {
            "11" -> {
                // Type "11" becomes a broadcast with the refresh-home action. The static
                // CustomSubscriber.sShowProgressDialog flag is set false first, and nothing is
                // sent if context is null.
                val intent = Intent()
                intent.action = "com.alberix.huilaidian.merchant.action_refresh_home"
                CustomSubscriber.sShowProgressDialog = false
                context?.sendBroadcast(intent)
            }
        }
    }

    // 获取 registerID
    override fun onRegister(context: Context?, registerId: String?) {
        super.onRegister(context, registerId)
        if (registerId.isNullOrEmpty()) {
            Logger.i("应用未成功注册到JPush服务器")
            return
        }
        val progressView = EmptyProgressView()
        // The same EmptyProgressView fills both BaseView slots, and the device ID is passed as the
        // subscriber tag.
        val toDoThing = RegidSubscriber(registerId, progressView, progressView, DeviceUtils.getDeviceId())
        // The server receives the ID under the single key "regid".
        val map = mapOf("regid" to registerId)
        RequestService.getInstance().saveRegid(map, toDoThing)
    }

    // 接收自定义消息
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
        val extras = customMessage?.extra
        if (extras.isNullOrEmpty())
            return
        val jsonObj = JSONObject(extras)
        when (jsonObj.optString("type")) {
            // 语音播报
            "voice" -> {
                // A voice message with an empty body is dropped before any of the checks in
                // playVoice.
                if (customMessage?.message.isNullOrEmpty())
                    return
                playVoice(context, customMessage?.message)
            }
            else -> {
            }
        }
    }

    private fun playVoice(context: Context?, message: String?) {
        if (context == null) return
        // 判断用户是否登陆
        val passwd = PreferenceUtils.getString(context, "passwd", "")
        val isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        if (passwd.isNullOrEmpty() || !isEnabled)
            return
        // 判断通知是否可用
        var canPlay = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            val notificationChannel: NotificationChannel? = notificationManager?.getNotificationChannel("JPush_HD")
            // A missing manager or channel falls back to importance 0, which equals
            // IMPORTANCE_NONE. So on Android 8.0 and later, playback stops unless the "JPush_HD"
            // channel exists and is not set to none.
            if ((notificationChannel?.importance ?: 0) == NotificationManager.IMPORTANCE_NONE)
                canPlay = false
        }
        // The "switch" preference defaults to true, so playback stays on until it is saved as
        // false.
        if (!PreferenceUtils.getBoolean("switch", true) || !canPlay) {
            LogUtils.e("语音播报开关关闭")
            return
        }
        // 播放语音
        if (!TextUtils.isEmpty(message)) {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            val streamVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
            // message was checked non-empty just above, so the !! cannot throw.
            VoicePlayer.say(message!!,
                    {
                        val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                        if (maxVolume != null) audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE)
                    },
                    {
                        if (streamVolume != null) audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE)
                    })
        }
    }


    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage)
        // 校验 alias 设置情况
        if (jPushMessage.sequence == 1001) {
            if (!isSuccess(jPushMessage)) {
                Logger.i("JPush alias 设置失败，5 秒后发起重试")
                // On failure, setAlias is called again with the same alias and 5, except when
                // errorCode is 6017, where no retry is made.
                if (jPushMessage.errorCode != 6017)
                    SessionUtils.setAlias(context, jPushMessage.alias, 5)
            } else {
                Logger.d("JPush alias 设置成功，alias == ${jPushMessage.alias}")
            }
        }
    }

    /**
     * Any non-zero errorCode counts as failure.
     */
    private fun isSuccess(jPushMessage: JPushMessage): Boolean = jPushMessage.errorCode == 0

    /**
     * Keeps the registration ID only to include it in the log line.
     */
    class RegidSubscriber(private val regid: String,
                          private val progressView: BaseView,
                          view: BaseView,
                          tag: String)
    : CustomSubscriber<Any?>(view, tag) {
        /**
         * Expects a non-null BaseRspBean; any other response type makes the cast throw.
         */
        override fun onSuccess(t: Any?) = handleRegisterResult(t as BaseRspBean)

        /**
         * Request errors are ignored without logging.
         */
        override fun onError(errorMsg: String) {}

        /**
         * Logs success only when result.code is exactly "000000" and failure for any other code.
         */
        fun handleRegisterResult(result: BaseRspBean) = Logger
                .i("保存 registrationID " +
                        (if ("000000" == result.code) "成功" else "失败") +
                        "，registrationID = $regid")
    }

    /**
     * A BaseView whose methods all do nothing, so the background registration request has no UI to
     * update.
     */
    class EmptyProgressView : BaseView {
        override fun showProgress() {}

        override fun hideProgress() {}

        override fun onOffline(msg: String) {}

        override fun onAuthorityChanged() {}
    }

    companion object

}
