/*
 * Holds the on/off states shown on the voice and message settings screen as LiveData. Notification
 * permission and battery-optimization exemption are read from the system through VoiceUtils. The
 * two voice switches are read from MMKV and are true when unset. Each LiveData is created and
 * filled on first access. The setters update it and persist the switch, and the refresh methods
 * re-read system state that may have changed outside the app.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.utils.VoiceUtils
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.UserManager
import com.tencent.mmkv.MMKV

/**
 * <p>
 *     功能描述： 语音和消息设置页面viewModel
 * </p>
 */
class VoiceAndMessageSettingsViewModel : BaseViewModel() {

    /**
     * 消息通知状态
     */
    val messagePushStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply {
            value = VoiceUtils.isNotificationEnabled(UserManager.withApplication())
        }
    }

    /**
     * 语音播报开启状态
     */
    val voiceBroadcastStatus: MutableLiveData<Boolean> by lazy {
        VoiceAndMessageSettingsViewModel@ MutableLiveData<Boolean>().apply {
            // Defaults to true, so a device that never saved this switch plays the payment voice.
            value = MMKV.defaultMMKV().getBoolean("jpush_payment_voice_play_switch", true)
        }
    }

    /**
     * 防逃单语音开启状态
     */
    val antiEscapingOrdersStatus: MutableLiveData<Boolean> by lazy {
        VoiceAndMessageSettingsViewModel@ MutableLiveData<Boolean>().apply {
            value = MMKV.defaultMMKV().getBoolean("jpush_escape_payment_voice_play_switch", true)
        }
    }

    /**
     * 极速播报开启状态(忽略电池优化状态)
     */
    val highPerformanceBroadcastStatus: MutableLiveData<Boolean> by lazy {
        VoiceAndMessageSettingsViewModel@ MutableLiveData<Boolean>().apply {
           value = VoiceUtils.isIgnoreBattery(UserManager.withApplication())
        }
    }

    /**
     * 刷新消息通知状态
     */
    fun refreshMessagePushStatus() {
        val pushStatus = VoiceUtils.isNotificationEnabled(UserManager.withApplication())
        XLog.d("消息通知状态 ==${pushStatus}")
        messagePushStatus.value = pushStatus
    }

    /**
     * 修改语音播报状态
     */
    fun setVoiceBroadcastEnabled(enabled: Boolean) {
        voiceBroadcastStatus.value = enabled
        // If mmkv() returns null, the LiveData still shows the new value but nothing is saved. A
        // later instance of this ViewModel then reads the stored or default value instead.
        val mmkv = mmkv()
        mmkv?.run {
            edit {
                putBoolean("jpush_payment_voice_play_switch", enabled)
            }
        }

    }

    /**
     * 修改防逃单语音状态
     */
    fun setAntiEscapingOrdersEnabled(enabled: Boolean) {
        antiEscapingOrdersStatus.value = enabled
        val mmkv = mmkv()
        mmkv?.run {
            edit {
                putBoolean("jpush_escape_payment_voice_play_switch", enabled)
            }
        }
    }

    /**
     * 弹出请求忽略电池优化配置界面
     */
    fun requestIgnoreBatteryOptimization() {
        // This does not update highPerformanceBroadcastStatus; call refreshBatteryStatus
        // afterwards to show the result.
        VoiceUtils.ignoreBatteryOptimization(UserManager.withApplication())
    }

    /**
     * 刷新电池优化状态
     */
    fun refreshBatteryStatus() {
        highPerformanceBroadcastStatus.value = VoiceUtils.isIgnoreBattery(UserManager.withApplication())
    }

}
