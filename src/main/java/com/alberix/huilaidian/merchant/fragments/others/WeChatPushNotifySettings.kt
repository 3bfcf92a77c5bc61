/*
 * Shows and edits the WeChat trade-notification push settings: a master switch, a daily
 * receive-time range and a per-merchant switch list. The screen's state lives in a
 * WeChatRelateViewModel scoped to a navigation graph rather than to this fragment. Both the
 * initial query result and every update response go through updateWxTradeNotifyRelateView. That
 * method sets the master switch, shows or hides the dependent group and, only when the switch is
 * on, refills the time range and the merchant list. Each user edit calls updateWxTradeNotify.
 * Failed switch edits flip the toggle back, and error code 200022 gets its own dialog.
 */
package com.alberix.huilaidian.merchant.fragments.others

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.core.text.HtmlCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.BaseAbstractAdapter
import com.alberix.huilaidian.merchant.adapter.MarginStartDecoration
import com.alberix.huilaidian.merchant.apiservice.annotation.Switch
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.wx.WeChatTradeNotifyQueryRespBody
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.setItemDecoration
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.toCalendar
import com.alberix.huilaidian.merchant.utils.toFormatString
import com.alberix.huilaidian.merchant.viewmodels.WeChatRelateViewModel
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.form.UIKitFormItemToggleButton
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment
import java.text.SimpleDateFormat
import java.util.Calendar

class WeChatPushNotifySettings : BaseFragment() {
    override fun layoutResId(): Int {
        return R.layout.fragment_we_chat_push_notify_settings
    }

    /**
     * Lazy because findNavController only works once the fragment is attached. The entry belongs
     * to the graph, so every destination in that graph shares one view model instance.
     */
    private val navGraphEntry by lazy { findNavController().getBackStackEntry(R.id.voice_and_message_settings_graph) }
    /**
     * The store and factory come from the graph entry, so the view model outlives this fragment
     * while the graph stays on the back stack.
     */
    internal val weChatRelateViewModel: WeChatRelateViewModel by createViewModelLazy(
        WeChatRelateViewModel::class,
        { navGraphEntry.viewModelStore },
        { navGraphEntry.defaultViewModelProviderFactory }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init { setTitle("微信推送交易通知") }

        // Observed with viewLifecycleOwner so that callbacks stop when the view is destroyed and
        // never touch a dead view.
        weChatRelateViewModel.queryWxTradeNotify().observe(viewLifecycleOwner) { weChatTradeNotifyData ->
            updateWxTradeNotifyRelateView(weChatTradeNotifyData)
        }

        // Update responses refresh the whole screen, so the UI follows the server's reply after
        // each change.
        weChatRelateViewModel.weChatTradeNotifyUpdateRespBody.observe(viewLifecycleOwner) { weChatTradeNotifyData ->
            updateWxTradeNotifyRelateView(weChatTradeNotifyData)
        }

        // On failure the switch is set back to the opposite of the value the user chose. For
        // example, turning it on and failing puts it back to off.
        requireView().findViewById<UIKitFormItemToggleButton>(R.id.wx_push_notify_switch).setToggleButton(
            onCheckChanged = {
                weChatRelateViewModel.updateWxTradeNotify(
                    notifyOnOff = if (it) Switch.ON else Switch.OFF,
                    onFail = { _, _ ->
                        // 还原开关状态
                        requireView().findViewById<UIKitFormItemToggleButton>(R.id.wx_push_notify_switch)
                            .toggleButton?.isChecked = !it
                    }
                )
            }
        )
    }

    // 更新微信推送交易通知相关 View 的状态
    private fun updateWxTradeNotifyRelateView(weChatTradeNotifyData: WeChatTradeNotifyQueryRespBody) {
        // Any value other than Switch.ON.code, null included, counts as off.
        val isChecked = weChatTradeNotifyData.notifyOnOff == Switch.ON.code
        requireView().findViewById<UIKitFormItemToggleButton>(R.id.wx_push_notify_switch)
            .toggleButton?.isChecked = isChecked

        // When the switch is off the group is hidden, and its views keep whatever they last
        // showed.
        requireView().findViewById<Group>(R.id.group)
            .visibility = if (isChecked) View.VISIBLE else View.GONE
        // 当开关开启后才更新内部组件
        if (isChecked) {
            updateNotifyReceiveTime(
                weChatTradeNotifyData.notifyBeginTime,
                weChatTradeNotifyData.notifyEndTime
            )
            updateReceivePushMerchantList(weChatTradeNotifyData.merchList)
        }
    }

    // 更新接收推送商户列表
    private fun updateReceivePushMerchantList(merchList: List<MrchInfo>?) {
        // A new adapter is built on every refresh. A null list is treated as empty, so
        // getItemCount returns 0 in that case.
        val receivePushAdapter = object : BaseAbstractAdapter<MrchInfo>(merchList ?: listOf()) {
            override fun getItemCount(): Int = merchList?.size ?: 0
            override fun getItemLayoutId(viewType: Int): Int = R.layout.item_wx_push_merchant
        }.apply {
            // The per-merchant toggle sends only mercNo and its own state. On failure it flips
            // that same toggle back.
            setOnViewHolderInitListener { viewHolder, _, merchantData ->
                merchantData?.let { data ->
                    val itemMerchantNameAndNotify =
                        viewHolder.findView(R.id.item_merchant_name_and_notify) as UIKitFormItemToggleButton?
                    if (itemMerchantNameAndNotify != null) {
                        itemMerchantNameAndNotify.setToggleButton(
                            onCheckChanged = { curChecked ->
                                val newSwitchState = if (curChecked) Switch.ON else Switch.OFF
                                // 更新指定商户的微信推送服务开关状态
                                weChatRelateViewModel.updateWxTradeNotify(
                                    mercNo = data.mercNo,
                                    mercNotifyOnOff = newSwitchState,
                                    onFail = { _, _ ->
                                        itemMerchantNameAndNotify.toggleButton?.isChecked = !curChecked
                                    }
                                )
                            }
                        )
                    }
                }
            }
            // Binding sets the label and checked state from each merchant's mercNotifyOnOff, using
            // the same ON-code rule as the master switch.
            setOnBindItemListener { viewHolder, merchantData ->
                merchantData?.let {
                    val itemMerchantNameAndNotify =
                        viewHolder.findView(R.id.item_merchant_name_and_notify) as UIKitFormItemToggleButton?
                    itemMerchantNameAndNotify?.setLabel(it.mercName)
                    itemMerchantNameAndNotify?.toggleButton?.isChecked = it.mercNotifyOnOff == Switch.ON.code
                }
            }
        }
        // Layout manager, adapter and decoration are all set again on each refresh, together with
        // the new adapter.
        requireView().findViewById<RecyclerView>(R.id.receive_push_merchant_list)
            .layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.receive_push_merchant_list)
            .adapter = receivePushAdapter
        requireView().findViewById<RecyclerView>(R.id.receive_push_merchant_list)
            .setItemDecoration(MarginStartDecoration(15f))
    }

    // 更新用户可接收推送的时间区间
    private fun updateNotifyReceiveTime(notifyBeginTime: String?, notifyEndTime: String?) {
        // Kotlin string templates render a null time as the text "null".
        val notifiReceiveTime = "$notifyBeginTime - $notifyEndTime"
        requireView().findViewById<UIKitFormItemText>(R.id.item_notify_receive_time)
            .setText(notifiReceiveTime)
        requireView().findViewById<UIKitFormItemText>(R.id.item_notify_receive_time)
            .onClick {
                // 拆分原始时间，用于初始化时间选择器
                val origin = notifiReceiveTime.split(" - ")
                // Splitting "09:00 - 18:00" on " - " gives "09:00" and "18:00". getOrNull yields
                // null if a part is missing.
                initTimePickerView(origin.getOrNull(0), origin.getOrNull(1))
            }
    }

    // 初始化 TimePickerView
    private fun initTimePickerView(initStartTime: String?, initEndTime: String?) {
        // A null start or end falls back to the current time.
        val startTime = initStartTime?.toCalendar("HH:mm") ?: Calendar.getInstance()
        val endTime = initEndTime?.toCalendar("HH:mm") ?: Calendar.getInstance()

        // The dialog is built fresh on every tap, starting from the range the row currently shows.
        RangeTimePickerDialogFragment().apply {
            setRangeStartTime(startTime)
            setRangeEndTime(endTime)
            // 设置界面展示的格式
            setTimeDisplayFormat(SimpleDateFormat("HH:mm"))
            // 设置 WheelTime 可中设置选择器滚轮
            setType(false, false, false, true, true)

            // Switch mode is turned off before the confirm listener is attached.
            setEnableSwitchMode(false)
            setRangeTimePositiveClickListener { dialogFragment, startTimeCalendar, endTimeCalendar ->
                dialogFragment.dismiss()
                val updateStartTime = startTimeCalendar?.toFormatString("HH:mm")
                val updateEndTime = endTimeCalendar?.toFormatString("HH:mm")
                // The qualifier is needed because inside apply, plain this is the dialog fragment,
                // which has its own requireView.
                this@WeChatPushNotifySettings.requireView().findViewById<UIKitFormItemText>(R.id.item_notify_receive_time)
                    .setText("$updateStartTime - $updateEndTime")
                weChatRelateViewModel.updateWxTradeNotify(
                    notifyBeginTime = updateStartTime,
                    notifyEndTime = updateEndTime
                )
            }
        }.show(this)
    }

    override fun onCodeError(code: String, message: String) {
        // Only this code gets the custom dialog. Every other code goes to the base fragment's
        // handling.
        if (code == "200022") {
            val urgeString = "未检测到当前账户绑定<font color=\"#5E60C7\">【示例平台服务号】</font>公众号信息，请先关注公众号，通过底部菜单中的“商户帮助 - 示例平台账户”进行绑定"
            // Legacy HTML mode turns the font tag into a colored span inside the dialog message.
            val urgeContentSpan = HtmlCompat.fromHtml(urgeString, HtmlCompat.FROM_HTML_MODE_LEGACY)
            popConfirmDialog(
                dialogTitle = "开启失败",
                message = urgeContentSpan,
            )
        } else {
            super.onCodeError(code, message)
        }
    }
}
