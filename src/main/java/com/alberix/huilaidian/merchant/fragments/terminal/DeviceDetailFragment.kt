/*
 * Shows one terminal device's detail and lets the user rename it and edit which devices are linked
 * to it, then submits the changes. onCreate asks the nav-graph-scoped CsnDeviceViewModel for the
 * detail, and onViewCreated observes deviceDetailLive. Each emission resets the name and link
 * baselines and redraws the self info plus either the printer/speaker sections or the pay-device
 * section. Delete buttons and the selection screen edit linkDeviceList. commitModifyDeviceInfo
 * turns that list into adds plus NOT_RELATE entries and calls operateDevice. Back press compares
 * the current state with the baselines before leaving.
 */
package com.alberix.huilaidian.merchant.fragments.terminal

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceOperate
import com.alberix.huilaidian.merchant.apiservice.annotation.DevFormType
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceRelateStatus
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceType
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.csndevice.DevDetail
import com.alberix.huilaidian.merchant.apiservice.csndevice.DevInfo
import com.alberix.huilaidian.merchant.authorize.AuthorizeConfig
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.deviceAliasIsEnableListener
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.viewmodels.CsnDeviceViewModel
import net.welvenia.android.uikit.toast
import net.welvenia.android.uikit.form.UIKitFormGroup
import net.welvenia.android.uikit.form.UIKitFormHeaderActionText
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.form.UIKitFormTextVerifyCode

class DeviceDetailFragment : BaseFragment() {

    /**
     * Scoped to device_manage_graph, so its state lives past this fragment's view;
     * clearViewModelStore clears that graph's store when the user leaves the screen.
     */
    private val shareViewModel by navGraphViewModels<CsnDeviceViewModel>(R.id.device_manage_graph)

    private var mercNo: String? = null
    private var mrchInfo: MrchInfo? = null

    private lateinit var devInfo: DevInfo//当前设备
    private var deviceDetailRelatedDevice: List<DevInfo>? = null//原始的设备详情信息中关联的设备列表
    /**
     * Assigned straight from the live detail's relativeDevice, so removing or adding entries here
     * also changes the list held in deviceDetailLive.
     */
    private var linkDeviceList: MutableList<DevInfo>? = null//更新的设备详情信息中关联的设备列表（添加的设备、删除的设备...）

    private var originDeviceName: String? = null//设备名称，此字段用户返回时区别是否修改了设备名称，保存用户是否修改了页面中的设备名
    private var modifyDeviceName: String? = null//设备名称，当跳转时保存新设备名称，用于更新设备名称到页面中

    override fun layoutResId() = R.layout.fragment_device_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeviceDetailFragmentArgs.fromBundle(requireArguments()).let {
            mrchInfo = it.mrchInfo
            mercNo = it.mrchInfo?.mercNo
            devInfo = it.devInfo

            // The detail query needs the combined type from form type and devType. It runs once
            // per fragment instance, and the result arrives later through deviceDetailLive.
            val deviceType = DeviceTypeAnnotation.getDeviceType(it.devInfo.devFormType, devInfo.devType)
            shareViewModel.queryDeviceDetailInfo(it.devInfo.devSn, deviceType, it.mrchInfo?.mercNo)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            title = "设备详情"
            rightActionText = "保存"
            rightActionListener = { commitModifyDeviceInfo() }
        }

        DeviceDetailFragmentArgs.fromBundle(requireArguments())

        val deviceDetailObserver = Observer<DevDetail> {
            // A null name becomes "" so the back-press check compares against the field's text
            // rather than null.
            originDeviceName = it?.devName ?: ""
            deviceDetailRelatedDevice = shareViewModel.devInfoList//后台返回的copy列表，用于返回时判断关联的设备是否有修改
            XLog.d("原始已关联的设备列表 == $deviceDetailRelatedDevice")

            // This list object is kept, not copied, so delete clicks and the submit steps below
            // work on the same list the observer was given.
            linkDeviceList = it.relativeDevice
            XLog.d("更新的关联设备列表 == ${linkDeviceList}")

            updateDeviceInfo(it)
        }
        shareViewModel.deviceDetailLive.observe(viewLifecycleOwner, deviceDetailObserver)
    }

    /**
     * 提交修改设备
     */
    private fun commitModifyDeviceInfo() {
        // Takes a separate list of the on-screen links before the steps below add to and remove
        // from linkDeviceList, so a failed submit or a rejected name can put them back.
        val showLinkInfoList = linkDeviceList?.take(linkDeviceList?.size ?: 0)

        //处理已关联的设备列表
        deviceDetailRelatedDevice?.forEach { relateDevice ->
            val findDevInfo = linkDeviceList?.lastOrNull { modifyLinkDevInfo ->
                modifyLinkDevInfo.devSn == relateDevice.devSn
            }
            // Example: original links [A, B] and current links [B, C]. B is found and removed, and
            // A is not found so it is marked NOT_RELATE. After the next step the submitted list is
            // [C, A].
            if (findDevInfo == null) {
                relateDevice.relateStatus = DeviceRelateStatus.NOT_RELATE.relateStatus
            } else {
                // A device that stayed linked is dropped, so only new links and unlinks are sent.
                linkDeviceList?.remove(findDevInfo)
            }
        }

        //把已解除关联的设备加入提交的关联设备列表
        deviceDetailRelatedDevice?.filter {
            // Every original entry whose status is NOT_RELATE is appended, including ones that had
            // that status before this loop ran.
            it.relateStatus == DeviceRelateStatus.NOT_RELATE.relateStatus
        }?.forEach {
            linkDeviceList?.add(it)
        }

        XLog.d("提交时处理后的关联设备 == ${linkDeviceList}")
        //提交更新设备信息

        val modifyDevName = requireView().findViewById<UIKitFormTextVerifyCode>(R.id.item_device_name).text

        // The name must pass the 2-12 character check before anything is submitted. If it fails,
        // the on-screen list is restored and a dialog is shown.
        deviceAliasIsEnableListener(
            modifyDevName,
            isEnable = {
                val result =
                    shareViewModel.operateDevice(mercNo, devSn = devInfo.devSn, trmNo = devInfo.trmNo, devName = it, devType = DeviceTypeAnnotation.getDeviceType(devInfo.devFormType, devInfo.devType), operate = DeviceOperate.LINK_DEVICE, linkDeviceSnList = linkDeviceList, needFailToast = true)

                result.observe(viewLifecycleOwner) {
                    // On success the graph's ViewModel store is cleared before leaving, so the
                    // next visit starts with a fresh query.
                    if (it.first) {
                        clearViewModelStore()
                        findNavController().popBackStack()
                        toast("设备信息修改成功")
                    } else {
                        //提交失败时恢复提交前的关联设备列表
                        shareViewModel.deviceDetailLive.let { live ->
                            live.value?.relativeDevice = showLinkInfoList?.toMutableList()//更新界面时用到
                            // Reassigning the same value makes LiveData notify again, so the
                            // observer resets linkDeviceList to the restored list and redraws the
                            // sections.
                            live.value = live.value
                        }
                    }
                }
            },
            isBan = {
                linkDeviceList?.clear()
                showLinkInfoList?.let { list -> linkDeviceList?.addAll(list) }
                popConfirmDialog(message = "别名命名需在2-12个字符以内")
            })
    }

    /**
     *  [顺序] 设备信息更新
     */
    private fun updateDeviceInfo(devDetail: DevDetail) {
        //更新自身设备信息
        updateDeviceSelfInfo(devDetail)

        //更新关联的设备信息
        if (devDetail.devFormType == DevFormType.PAY_DEVICE.code) {
            // Merchants flagged isGuoTong, and pay devices with no external device, get no
            // link-editing sections.
            if ((mrchInfo != null && mrchInfo!!.isGuoTong) || !devDetail.hasExternalDevice()) {
                //未关联设备或国通进件
                if (mrchInfo != null && mrchInfo!!.isGuoTong && !AuthorizeConfig.isSettleCardChangeEnabled("2")) {
                    // Removes the Save action when the settle-card change check with "2" fails for
                    // such a merchant.
                    toolbar?.setRightActionText(null)
                }
                requireView().findViewById<Group>(R.id.pay_device_group).visibility = View.GONE
                requireView().findViewById<UIKitFormGroup>(R.id.link_pay_device_layout).visibility = View.GONE
            } else {
                // The printer and speaker sections are shown while the pay-device section stays
                // hidden.
                requireView().findViewById<Group>(R.id.pay_device_group).visibility = View.VISIBLE
                requireView().findViewById<UIKitFormGroup>(R.id.link_pay_device_layout).visibility = View.GONE

                //设备类型是主设备，更新关联的外设设备信息
                updateExternalDeviceLinkInfo(devDetail)
            }
        } else if (devDetail.devFormType == DevFormType.EXTERNAL_DEVICE.code) {
            // External devices only get the section that lists their linked pay devices.
            requireView().findViewById<Group>(R.id.pay_device_group).visibility = View.GONE
            requireView().findViewById<UIKitFormGroup>(R.id.link_pay_device_layout).visibility = View.VISIBLE

            //设备类型是外设，更新关联的主设备信息
            updatePayDeviceLinkInfo(devDetail)
        }
    }

    /**
     * [顺序]更新设备自身的信息
     */
    private fun updateDeviceSelfInfo(devDetail: DevDetail) {
        //设备SN
        requireView().findViewById<UIKitFormItemText>(R.id.item_device_sn).setText(devDetail.devSn)

        //设备类型
        val deviceType = DeviceTypeAnnotation.getDeviceTypeDesc(devDetail.devFormType, devDetail.devType)
        requireView().findViewById<UIKitFormItemText>(R.id.item_device_type).setText(deviceType)

        //设备名称
        if (mrchInfo != null && mrchInfo!!.isGuoTong && !AuthorizeConfig.isSettleCardChangeEnabled("2")) {
            // Hidden for isGuoTong merchants when the settle-card change check fails. The text is
            // still set below and is still read on submit and on back press.
            requireView().findViewById<UIKitFormTextVerifyCode>(R.id.item_device_name).visibility = View.GONE
        } else {
            requireView().findViewById<UIKitFormTextVerifyCode>(R.id.item_device_name).visibility = View.VISIBLE
        }

        //绑定时间
        if (mrchInfo != null && mrchInfo!!.isGuoTong && !AuthorizeConfig.isLegacyTypeSupported("2")) {
            requireView().findViewById<UIKitFormItemText>(R.id.item_device_bind_time).visibility = View.GONE
        } else {
            requireView().findViewById<UIKitFormItemText>(R.id.item_device_bind_time).visibility = View.VISIBLE
        }

        //处理设备别名是否在2-12字符之间
        val tempName = modifyDeviceName ?: devDetail.devName
        requireView().findViewById<UIKitFormTextVerifyCode>(R.id.item_device_name).setText(tempName)
        // Validates on every keystroke and only shows or clears the warning text; the save path
        // checks the name again.
        requireView().findViewById<UIKitFormTextVerifyCode>(R.id.item_device_name).setTextWatch(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(devName: CharSequence, start: Int, before: Int, count: Int) {
                deviceAliasIsEnableListener(
                    devName,
                    isEnable = {
                        requireView().findViewById<UIKitFormTextVerifyCode>(R.id.item_device_name).setRightWarnText("")
                    },
                    isBan = {
                        requireView().findViewById<UIKitFormTextVerifyCode>(R.id.item_device_name).setRightWarnText("别名命名需在2-12个字符以内")
                    })
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        //更新绑定时间
        requireView().findViewById<UIKitFormItemText>(R.id.item_device_bind_time).setText(devDetail.bindTime)
    }

    /**
     * [顺序]更新外设关联的主设备信息
     */
    private fun updatePayDeviceLinkInfo(devDetail: DevDetail) {
        //过滤主设备
        val relativePayDevice = devDetail.relativeDevice?.filter {
            // Only pay-device entries are listed; any other related entries are ignored in this
            // section.
            it.devFormType == DevFormType.PAY_DEVICE.code
        }

        //Set header text
        requireView().findViewById<UIKitFormHeaderActionText>(R.id.link_pay_device_header).setTextAction {
            // A null devType makes gotoLinkingSelectDevice match every pay device already in
            // linkDeviceList.
            gotoLinkingSelectDevice(DevFormType.PAY_DEVICE, null)
        }

        requireView().findViewById<UIKitFormGroup>(R.id.link_pay_device_layout).let {
            // The observer can fire more than once, so earlier rows are removed before the rows
            // are added again, to avoid duplicates.
            clearNotHeaderChildViews(it)

            relativePayDevice?.forEach { linkDeviceInfo ->
                addLinkDeviceItem(linkDeviceInfo, requireView().findViewById(R.id.link_pay_device_layout))
            }
        }
    }

    /**
     * Used only for pay devices, and redraws the printer section first, then the speaker section.
     */
    private fun updateExternalDeviceLinkInfo(devDetail: DevDetail) {
        //打印机
        updateLinkPrinterInfo(devDetail)
        //智能音柱...
        updateLinkSpeakerInfo(devDetail)
    }

    /**
     * [顺序]更新打印机返回UI
     */
    private fun updateLinkPrinterInfo(devDetail: DevDetail) {
        //过滤打印机设备
        val relativePrinterDevice = devDetail.relativeDevice?.filter {
            // Both a null relativeDevice and an empty result lead to the "新增关联" header text below.
            it.isPrinter()
        }

        //新增关联{更换关联}
        val actionText = if (relativePrinterDevice == null || relativePrinterDevice.isEmpty()) "新增关联" else "更换关联"
        val actionTextListener: (View) -> Unit = {
            gotoLinkingSelectDevice(DevFormType.EXTERNAL_DEVICE, DeviceType.PRINTER.devType)
        }
        requireView().findViewById<UIKitFormHeaderActionText>(R.id.link_printer_header).setText(actionText, actionTextListener)

        //移除header之外的其他所有的子View
        requireView().findViewById<UIKitFormGroup>(R.id.link_printer_layout).let {
            clearNotHeaderChildViews(it)

            // A null filter result leaves only the header in the layout.
            relativePrinterDevice?.forEach { linkDeviceInfo ->
                addLinkDeviceItem(linkDeviceInfo, requireView().findViewById(R.id.link_printer_layout))
            }
        }
    }

    /**
     * [顺序]更新音柱返回UI
     */
    private fun updateLinkSpeakerInfo(devDetail: DevDetail) {
        //过滤智能音柱
        val relativeSpeaker = devDetail.relativeDevice?.filter {
            // Mirrors the printer section but filters with isSpeaker and opens the selection
            // screen with the SPEAKER devType.
            it.isSpeaker()
        }

        //新增关联{更换关联}
        val actionText = if (relativeSpeaker == null || relativeSpeaker.isEmpty()) "新增关联" else "更换关联"
        val actionTextListener: (View) -> Unit = {
            gotoLinkingSelectDevice(DevFormType.EXTERNAL_DEVICE, DeviceType.SPEAKER.devType)
        }
        requireView().findViewById<UIKitFormHeaderActionText>(R.id.link_speaker_header).setText(actionText, actionTextListener)

        //移除header之外的其他所有的子View
        requireView().findViewById<UIKitFormGroup>(R.id.link_speaker_layout).let {
            clearNotHeaderChildViews(it)

            relativeSpeaker?.forEach { linkDeviceInfo ->
                addLinkDeviceItem(linkDeviceInfo, requireView().findViewById(R.id.link_speaker_layout))
            }
        }
    }

    /**
     * 移除header之外的其他所有的子View
     */
    private fun clearNotHeaderChildViews(parentLayout: LinearLayout) {
        val childCount = parentLayout.childCount
        if (childCount > 1) {
            // Index 0 is kept as the header. Example: with 4 children, removeViews(1, 3) drops the
            // three device rows.
            parentLayout.removeViews(1, childCount - 1)
        }
    }

    /**
     * [顺序]将关联的设备添加到列表上
     */
    private fun addLinkDeviceItem(linkDeviceInfo: DevInfo, parentLayout: LinearLayout) {
        // Inflated against the parent for layout params but not attached, because it is added at
        // the end once its fields are filled.
        val linkDeviceItemView = layoutInflater.inflate(R.layout.item_bind_device, parentLayout, false)
        //设置设备类型
        val devTypeDesc = DeviceTypeAnnotation.getDeviceTypeDesc(linkDeviceInfo.devFormType, linkDeviceInfo.devType)
        linkDeviceItemView.findViewById<TextView>(R.id.dev_type).text = devTypeDesc
        //设置设备别名
        linkDeviceItemView.findViewById<TextView>(R.id.dev_name).apply {
            text = linkDeviceInfo.devName
            // An item with no alias shows only its type and SN.
            visibility = if (linkDeviceInfo.devName.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        //设置设备SN号
        linkDeviceItemView.findViewById<TextView>(R.id.dev_sn).text = linkDeviceInfo.devSn

        //设置右侧删除按钮的事件
        linkDeviceItemView.findViewById<ImageView>(R.id.operate_icon).apply {
            setImageResource(R.drawable.icon_item_delete)

            // Removes both the row and the DevInfo from linkDeviceList. Submit and the back-press
            // check then see the unlink without any server call.
            onClick {
                parentLayout.removeView(linkDeviceItemView)

                //关联的设备列表
                linkDeviceList?.remove(linkDeviceInfo)
                println("删除后的列表 == $linkDeviceList")
                println("删除后的服务器下发列表 == ${shareViewModel.deviceDetailLive.value?.relativeDevice}")

                //更新Header的文本信息
                updateHeaderActionText(parentLayout)
            }
        }
        //添加单独的关联项
        parentLayout.addView(linkDeviceItemView)
    }

    /**
     * [顺序]更新关联设备Header文本信息：[添加关联、更换关联]
     */
    private fun updateHeaderActionText(parentLayout: LinearLayout) {
        // The clicked layout decides which kind of entry counts as still linked. For any other
        // layout, such as the pay-device one, no entry matches.
        val isLinked = linkDeviceList?.any {
            when {
                parentLayout == requireView().findViewById<UIKitFormGroup>(R.id.link_printer_layout) -> {
                    it.isPrinter()
                }

                parentLayout == requireView().findViewById<UIKitFormGroup>(R.id.link_speaker_layout) -> {
                    it.isSpeaker()
                }

                else -> {
                    false
                }
            }
        } ?: false

        val headerActionText = if (isLinked) "更换关联" else "新增关联"
        // No branch matches the pay-device layout, so its header is left as it is.
        when (parentLayout) {
            requireView().findViewById<UIKitFormGroup>(R.id.link_printer_layout) -> {
                requireView().findViewById<UIKitFormHeaderActionText>(R.id.link_printer_header).setText(headerActionText)
            }

            requireView().findViewById<UIKitFormGroup>(R.id.link_speaker_layout) -> {
                requireView().findViewById<UIKitFormHeaderActionText>(R.id.link_speaker_header).setText(headerActionText)
            }
        }
    }

    private fun gotoLinkingSelectDevice(devFormType: DevFormType, devType: String?) {
        //过滤出来的已经关联的设备SN号
        val filterDevice = linkDeviceList?.filter {
            if (devType == null) {
                // With no devType, every linked entry of that form type is passed as already
                // linked.
                it.devFormType == devFormType.code
            } else {
                (it.devFormType == devFormType.code) && (it.devType == devType)
            }
        }
        // Null SNs become empty strings so the array has no null entries.
        val linkDevSn = filterDevice?.map { it.devSn ?: "" }?.toTypedArray()
        // Passes the already-linked SNs and this device's SN to the selection screen.
        val args = LinkingSelectDeviceFragmentArgs(mercNo, devFormType, devType, linkDevSn, devInfo.devSn).toBundle()
        findNavController().navigate(R.id.action_deviceDetailFragment_to_linkingSelectDeviceFragment, args)

        // Read after navigate returns, while the current view still exists, so the typed name can
        // be restored when this screen is drawn again.
        modifyDeviceName = requireView().findViewById<UIKitFormTextVerifyCode>(R.id.item_device_name).text.toString()

    }

    override fun onBackPressed(): ((OnBackPressedCallback) -> Unit)? {
        return {
            val currentDevName = requireView().findViewById<UIKitFormTextVerifyCode>(R.id.item_device_name).text.toString()
            // True when both lists hold equal entries (by DevInfo equality) once sorted by SN; it
            // is also true when both are null.
            val isLinkDeviceListUpdate = deviceDetailRelatedDevice?.sortedBy { it.devSn } == linkDeviceList?.sortedBy { it.devSn }

            // Leaves without asking only when neither the name nor the links differ from the last
            // detail the observer received.
            if (currentDevName == originDeviceName && isLinkDeviceListUpdate) {
                clearViewModelStore()
                // Same cleanup as a successful save, then the base class handles the back press.
                super.onBackPressed()?.invoke(it)
            } else {
                // Cancel throws the edits away and leaves. Confirm runs the normal submit, which
                // stays on this screen if the name check fails or the request fails.
                this@DeviceDetailFragment.popConfirmAndCancelDialog(message = "设备信息已修改，是否保存",
                    cancelText = "不保存", onCancelListener = {
                        clearViewModelStore()
                        findNavController().popBackStack()
                    }, confirmText = "保存", onConfirmListener = { commitModifyDeviceInfo() })
            }
        }
    }

    private fun clearViewModelStore() {
        // getBackStackEntry throws when the graph is not on the back stack. Any exception is
        // swallowed, so leaving the screen still works.
        try {
            findNavController().getBackStackEntry(R.id.device_manage_graph).viewModelStore.clear()
        } catch (e: Exception) {
        }
    }

}
