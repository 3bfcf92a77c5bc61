/*
 * Shows a settings screen that toggles message push, payment voice broadcast, anti-escaping-orders
 * broadcast and a high-performance broadcast mode. Each toggle click calls into a view model, and
 * LiveData observers then copy each status back onto its toggle, so the view models, not the
 * clicks, decide what the switches show. Message push status gates the two broadcast toggles: when
 * it is false, both are disabled and forced off. The screen also shows a WeChat push row only for
 * two organizations, and an operation guide that is either a video link or an image banner,
 * depending on the device manufacturer.
 */
package com.alberix.huilaidian.merchant.fragments.others

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.MyApplication
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.ads.AdsDetail
import com.alberix.huilaidian.merchant.apiservice.annotation.Organization
import com.alberix.huilaidian.merchant.apiservice.annotation.Switch
import com.alberix.huilaidian.merchant.contract.activityViewModels
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.PermissionsFragment
import com.alberix.huilaidian.merchant.utils.DeviceInfo
import com.alberix.huilaidian.merchant.utils.DeviceInfoUtil
import com.alberix.huilaidian.merchant.utils.getDeviceByManufacturer
import com.alberix.huilaidian.merchant.utils.initOpeManualBanner
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.VoiceUtils
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.ActivityViewModel
import com.alberix.huilaidian.merchant.viewmodels.VoiceAndMessageSettingsViewModel
import com.alberix.huilaidian.merchant.viewmodels.WeChatRelateViewModel
import com.youth.banner.Banner
import com.alberix.huilaidian.merchant.utils.AdAdapter
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.form.UIKitFormItemToggleButton
import net.welvenia.android.uikit.onClick

class VoiceAndMessageSettingsFragment : BaseFragment() {
    override fun layoutResId(): Int = R.layout.fragment_voice_and_message_settings

    /**
     * Fragment-scoped instance holding message push, anti-escaping-orders and high-performance
     * status; a new instance is created with each new fragment.
     */
    private val voiceAndMessageSettingsViewModel by fragmentViewModels<VoiceAndMessageSettingsViewModel>()
    /**
     * Same view model type but activity-scoped, so every fragment in this activity gets this one
     * instance; only its voice broadcast status is used here.
     */
    private val shareVoiceAndMessageSettingsViewModel by activityViewModels<VoiceAndMessageSettingsViewModel>()
    private val activityViewMol by activityViewModels<ActivityViewModel>()
    private var permissions: PermissionsFragment? = null
    /**
     * Scoped to the voice_and_message_settings_graph back stack entry, so it stays alive across
     * navigation between destinations inside that graph.
     */
    private val weChatRelateViewModel :WeChatRelateViewModel by navGraphViewModels(R.id.voice_and_message_settings_graph)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached in onCreate, before any view exists; the field stays null until then.
        permissions = PermissionsFragment.attach(this)
    }

    override fun onResume() {
        super.onResume()
        XLog.d("onResume")
        // Re-reads battery status on every resume, so a change made while this screen was paused
        // appears on the high-performance toggle.
        voiceAndMessageSettingsViewModel.refreshBatteryStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            title = "语音播报和消息"
        }

        // Hides the activity-level flow tag while this screen is shown.
        activityViewMol.getIsShowFlowTag().value = false

        view.findViewById<UIKitFormItemToggleButton>(R.id.toggle_message_push)
            .setToggleButton {
                // Clears the "neglect notice tips" flag first, so those tips can show again after
                // the user touches this switch.
                mmkv()?.edit {
                    putBoolean("KEY_NEGLECT_NOTICE_TIPS", false)
                }
                voiceAndMessageSettingsViewModel.refreshMessagePushStatus()
                // Request code 34 must match the check in onActivityResult, which refreshes push
                // status when the call returns.
                VoiceUtils.setNotification(this, 34)
            }

        view.findViewById<UIKitFormItemToggleButton>(R.id.toggle_payment_voice_broadcast).setToggleButton { isChecked ->
            mmkv()?.edit {
                putBoolean("KEY_NEGLECT_PAYMENT_NOTICE_TIPS", false)
            }
            // The change is forwarded only when push status is exactly true; false or a
            // not-yet-set (null) value drops the click.
            if (voiceAndMessageSettingsViewModel.messagePushStatus.value == true) {
                shareVoiceAndMessageSettingsViewModel.setVoiceBroadcastEnabled(isChecked)
            }
        }

        view.findViewById<UIKitFormItemToggleButton>(R.id.toggle_anti_escaping_orders_broadcast)?.setToggleButton { isChecked ->
            if (voiceAndMessageSettingsViewModel.messagePushStatus.value == true) {
                voiceAndMessageSettingsViewModel.setAntiEscapingOrdersEnabled(isChecked)
            }
        }
        view.findViewById<UIKitFormItemToggleButton>(R.id.toggle_high_performance_broadcast)
            .setToggleButton {
                // Refreshes the current status before asking the view model to request
                // battery-optimization exemption.
                voiceAndMessageSettingsViewModel.refreshBatteryStatus()
                voiceAndMessageSettingsViewModel.requestIgnoreBatteryOptimization()
            }

        voiceAndMessageSettingsViewModel.messagePushStatus.observe(viewLifecycleOwner) {
            XLog.d("消息推送==$it")
            val toggleButton = requireView().findViewById<UIKitFormItemToggleButton>(R.id.toggle_message_push)
                .toggleButton
            toggleButton?.isChecked = it
            // Turning push off disables both broadcast toggles and writes false into their view
            // models. Turning it back on only re-enables them, so their earlier values are not
            // restored.
            if (!it) {
                requireView().findViewById<UIKitFormItemToggleButton>(R.id.toggle_payment_voice_broadcast)
                    .toggleButton?.isEnabled = false
                shareVoiceAndMessageSettingsViewModel.setVoiceBroadcastEnabled(it)

                requireView().findViewById<UIKitFormItemToggleButton>(R.id.toggle_anti_escaping_orders_broadcast)
                    .toggleButton?.isEnabled = false
                voiceAndMessageSettingsViewModel.setAntiEscapingOrdersEnabled(it)
            } else {
                requireView().findViewById<UIKitFormItemToggleButton>(R.id.toggle_payment_voice_broadcast)
                    .toggleButton?.isEnabled = true
                requireView().findViewById<UIKitFormItemToggleButton>(R.id.toggle_anti_escaping_orders_broadcast)
                    .toggleButton?.isEnabled = true
            }
        }


        // Observes the activity-scoped instance, so a change to voice broadcast status made
        // through the shared instance is also reflected on this toggle.
        shareVoiceAndMessageSettingsViewModel.voiceBroadcastStatus.observe(viewLifecycleOwner){
            XLog.d("收款语音播报==$it")
            requireView().findViewById<UIKitFormItemToggleButton>(R.id.toggle_payment_voice_broadcast)
                .toggleButton
                ?.isChecked = it
        }

        voiceAndMessageSettingsViewModel.antiEscapingOrdersStatus.observe(viewLifecycleOwner) {
            XLog.d("防逃单语音播报==$it")
            requireView().findViewById<UIKitFormItemToggleButton>(R.id.toggle_anti_escaping_orders_broadcast)
                .toggleButton
                ?.isChecked = it
        }

        voiceAndMessageSettingsViewModel.highPerformanceBroadcastStatus.observe(viewLifecycleOwner) {
            XLog.d("高性能模式==$it")
            requireView()
                .findViewById<UIKitFormItemToggleButton>(R.id.toggle_high_performance_broadcast)
                .toggleButton
                ?.isChecked = it
        }

        initWxPushItemVisible()

        initOperateManual()
    }

    private fun initWxPushItemVisible() {
        val userInfo = UserManager.getUserInfoOrDefault()
        val orgNos = userInfo.orgNos
        // True when any org number equals either of the two Organization values. For example,
        // orgNos = [EMS_HN's number, another number] gives true. A null list gives false and hides
        // the row.
        val whiteList = orgNos?.any {
            it == Organization.EMS_ZJ.getOrgNo() || it == Organization.EMS_HN.getOrgNo()
        } ?: false
        if (whiteList){
            initWxPushItem()
        }else{
            requireView().findViewById<LinearLayout>(R.id.wx_push_item).visibility = View.GONE
        }
    }

    private fun initWxPushItem() {
        requireView().findViewById<LinearLayout>(R.id.wx_push_item).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.wx_push_question).onClick {
            popConfirmDialog(message = "通知开启后，交易成功的订单信息将推送至【星河收款通】公众号")
        }
        weChatRelateViewModel.queryWxTradeNotify().observe(viewLifecycleOwner){
            // Any notifyOnOff value other than Switch.ON's code, including an unknown one, shows
            // the "not enabled" text.
            val wxPushSwitch = if (it.notifyOnOff == Switch.ON.getCode()) "已开启" else "未开启"
            requireView().findViewById<TextView>(R.id.wx_push_switch_prompt)
                .setText(wxPushSwitch)
        }
        // The whole row navigates to the WeChat push settings screen, which is inside the graph
        // that the nav-graph-scoped view model belongs to.
        requireView().findViewById<LinearLayout>(R.id.wx_push_item).onClick {
            findNavController().navigate(R.id.action_voiceAndMessageSettingsFragment_to_weChatPushNotifySettings)
        }
    }
    private fun initOperateManual() {
        getDeviceOpeManual()
    }

    /**
     * Sends the local notice-switch broadcast before popping, so receivers are notified each time
     * the user leaves through back.
     */
    override fun onBackPressed(): (OnBackPressedCallback.() -> Unit) = {
        XLog.d("VoiceAndMessageSettingsFragment.onBackPressed")
        val intent = Intent("com.alberix.huilaidian.merchant.action_notice_switch")
        LocalBroadcastManager.getInstance(MyApplication.instance).sendBroadcast(intent)
        findNavController().popBackStack()
    }

    private fun getDeviceOpeManual() {
        try {
            // Manufacturers with a guide video. Any other manufacturer, including an unmatched
            // one, gets the image guide.
            val deviceOpeManuals = listOf(
                DeviceInfo.HUA_WEI,
                DeviceInfo.VIVO,
                DeviceInfo.OPPO,
                DeviceInfo.XIAO_MI,
                DeviceInfo.SAMSUNG
            )
            // If detection throws, the catch below falls back to images. A null result is never in
            // the list, so it also leads to images.
            val deviceByManufacturer = getDeviceByManufacturer(DeviceInfoUtil.deviceManufacturer)
            if (deviceOpeManuals.contains(deviceByManufacturer)) {
                startVideoShow(deviceByManufacturer)
            } else {
                startImageShow()
            }
        } catch (e: Exception) {
            startImageShow()
        }
    }

    /**
     * Only called with a value found in the list, so deviceInfo is non-null in practice. A null
     * value would navigate without arguments.
     */
    private fun startVideoShow(deviceInfo: DeviceInfo?) {
        requireView().findViewById<UIKitFormItemText>(R.id.voice_broadcast_ope_video).visibility =
            View.VISIBLE
        // Shows the video entry and hides the image layout; startImageShow does the reverse, so
        // exactly one of the two is visible.
        requireView().findViewById<ConstraintLayout>(R.id.voice_broadcast_ope_manual_layout).visibility =
            View.GONE

        requireView().findViewById<UIKitFormItemText>(R.id.voice_broadcast_ope_video).onClick {
            val bundle = deviceInfo?.let {
                VoiceBroadcastOpeVideoFragmentArgs(deviceInfo = it).toBundle()
            }
            findNavController().navigate(
                R.id.action_voiceAndMessageSettingsFragment_to_voiceBroadcastOpeVideoFragment,
                bundle
            )
            // Records the view event after navigation, with no extra properties.
            trackEvent("voiceOperateVideoView") {
            }
        }
    }


    private fun startImageShow() {
        requireView().findViewById<UIKitFormItemText>(R.id.voice_broadcast_ope_video).visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.voice_broadcast_ope_manual_layout).visibility =
            View.VISIBLE

        // The four step images become local-resource AdsDetail items, in step order, for the
        // banner.
        val share = listOf(
            R.drawable.voice_broadcast_ope_manual_step1,
            R.drawable.voice_broadcast_ope_manual_step2,
            R.drawable.voice_broadcast_ope_manual_step3,
            R.drawable.voice_broadcast_ope_manual_step4
        ).map { AdsDetail(localImageRes = it) }
        // Uses a safe cast: if the view is not a Banner, banner is null and no setup or data
        // happens.
        val banner = requireView().findViewById<View>(
            R.id.ope_manual_banner
        ) as? Banner<AdsDetail, AdAdapter>

        // Banner setup runs before setDatas, so the data goes into an already configured banner.
        banner?.initOpeManualBanner(this)

        banner?.setDatas(share)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes push status on any result code, since the user may have changed the
        // notification setting outside the app.
        if (requestCode == 34) {
            voiceAndMessageSettingsViewModel.refreshMessagePushStatus()
        }
    }
}
