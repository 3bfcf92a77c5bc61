/*
 * Lists the stores returned by a ViewModel and, depending on the source enum passed in the
 * arguments, either hands the tapped store back to an earlier screen or uses it to bind a device.
 * In the ordinary and operator-add cases a tap publishes the store through an activity-scoped
 * ViewModel and pops the back stack. In the two device-activation cases a tap only records the
 * store and enables the confirm button. Confirming first fetches signing info, which may send the
 * user to a web signing page instead. Only after that does it call operateDevice and move on to a
 * result screen, an error message or an authorization dialog. State shared between the tap
 * handler, the confirm button and the dialogs lives in selectMrchInfo, storeName and storeId.
 */
package com.alberix.huilaidian.merchant.fragments.common

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.activities.AliClueWebActivity
import com.alberix.huilaidian.merchant.adapter.MultiMerchantAdapter
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceOperate
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceType
import com.alberix.huilaidian.merchant.apiservice.beans.MainStoreEnum
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.beans.MultiMerReqParam
import com.alberix.huilaidian.merchant.apiservice.beans.StarMercFlag
import com.alberix.huilaidian.merchant.bean.BindBean
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.terminal.BindResultsFragmentArgs
import com.alberix.huilaidian.merchant.fragments.terminal.BindingSelectDeviceFragmentArgs
import com.alberix.huilaidian.merchant.uni.module.uniBackData
import com.alberix.huilaidian.merchant.uni.module.uniBackSuccess
import com.alberix.huilaidian.merchant.utils.MyDialog
import com.alberix.huilaidian.merchant.utils.finishPage
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.CsnDeviceViewModel
import com.alberix.huilaidian.merchant.viewmodels.EquipAliGetActivityUrlModel
import com.alberix.huilaidian.merchant.viewmodels.EquipAliGetSignCodeInfoModel
import com.alberix.huilaidian.merchant.viewmodels.SelectMerchInfoListViewModel
import com.alberix.huilaidian.merchant.widget.CustomDialogFragment
import net.welvenia.android.uikit.button.UIKitCommonButton
import org.json.JSONObject

/**
 * 选择门店
 */

class MerchantListFragment : BaseFragment() {
    private var selectMerNo: String? = null
    /**
     * Becomes true only in the two device-activation branches and is passed to the adapter as its
     * multi-select flag each time list data arrives.
     */
    var isShopCode = false
    /**
     * Both properties use the same ViewModel class at different scopes. The fragment-scoped one
     * loads and holds the store list. The activity-scoped one carries the chosen store to other
     * fragments of the same activity.
     */
    private val selectMerchInfoListViewModel by viewModels<SelectMerchInfoListViewModel>()
    private val selectMerchInfoViewModel by activityViewModels<SelectMerchInfoListViewModel>()
    internal val csnDeviceViewModel by viewModels<CsnDeviceViewModel>()
    /**
     * Set by a row tap only in the device-activation sources. The confirm button copies it into
     * the BindBean, and the bind calls read its mercNo and mercName.
     */
    internal var selectMrchInfo: MrchInfo? = null
    private var mrchNoArray: Array<String>? = null
    private var selectMerChantType: SelectMerChantSource? = null

    /**
     * Taken from the last tapped row and sent by showAuthDialog. It stays empty if no row was
     * tapped.
     */
    var storeName: String = ""
    var storeId: String = ""
    /**
     * Both the signing-info response and the pay-device bind response compare their failCode with
     * this. A match opens showAuthDialog instead of the plain error dialog.
     */
    val Err080135: String = "080135"

    /**
     * selectMerChantType stays null until onViewCreated reads the arguments, so any call before
     * then falls to the transparent case.
     */
    override fun getNavigationBarColor(): Int {
        return when (selectMerChantType) {
            SelectMerChantSource.DEV_ACT_VOICE_PRINTER,
            SelectMerChantSource.DEV_ACT_PAY_DEVICE -> Color.WHITE
            else -> Color.TRANSPARENT
        }
    }

    private val equipAliGetSignCodeInfoModel by viewModels<EquipAliGetSignCodeInfoModel>()
    private val equipAliGetActivityUrlModel by viewModels<EquipAliGetActivityUrlModel>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears this stored key on every entry. The voice-printer flow clears it again after a
        // successful bind.
        mmkv()?.putString("BIND_DEVICE_SELECTED", "")
        toolbar?.init {
            title = "选择门店"
            backgroundColor = Color.parseColor("#F4F7FB")
        }

        selectMerNo = arguments?.let {
            MerchantListFragmentArgs.fromBundle(it).selectMerNo
        }
        // These two values are read by raw bundle key rather than through the generated args
        // class. The as? cast turns a missing or wrongly typed value into null, and null falls to
        // the else branch of the when below.
        mrchNoArray = arguments?.getStringArray("storeList")
        selectMerChantType =
            arguments?.getSerializable("SelectMerchantType") as? SelectMerChantSource
        val bindBean = arguments?.getParcelable<BindBean>("bindBean")

        val selectStorRecyclerView =
            requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
                layoutManager = LinearLayoutManager(context)
            }
        val adapters = MultiMerchantAdapter().apply {
            setClickListener(object : MultiMerchantAdapter.OnMerchantClickListener {
                override fun onCilck(postion: Int, childPosition: Int) {
                    // The row is looked up by group and child position. internalShopCode is copied
                    // into both stoeId and mercNo, so the mercNo later sent to operateDevice and
                    // the signing calls is the store's internal shop code.
                    val info = getStoreInfo(postion, childPosition)
                    val storeInfo = MrchInfo().apply {
                        mercCode = info.mercCode
                        mercName = info.storeName
                        stoeId = info.internalShopCode
                        mercNo = info.internalShopCode
                    }
                    storeName = info.storeName!!
                    storeId = info.internalShopCode!!
                    // Device sources only remember the choice and return early, so they skip
                    // tracking and navigation. OPERATOR_ADD publishes the store and returns. Every
                    // other source tracks the event, publishes and pops one screen.
                    when (selectMerChantType) {
                        SelectMerChantSource.DEV_ACT_PAY_DEVICE,
                        SelectMerChantSource.DEV_ACT_VOICE_PRINTER -> {
                            selectMrchInfo = storeInfo
                            requireView().findViewById<UIKitCommonButton>(R.id.suction_button)?.run {
                                isEnabled = true
                            }
                            return
                        }
                        SelectMerChantSource.OPERATOR_ADD -> {
                            selectMerchInfoViewModel.selectMerchInfo.value = storeInfo
                            // With inclusive set to false, every destination above
                            // addOperatorFragment is removed and addOperatorFragment itself stays
                            // on screen.
                            findNavController().popBackStack(
                                R.id.addOperatorFragment, false
                            )
                            return
                        }
                        else -> {
                        }
                    }
                    trackEvent("selected_merchant") {
                        put("mobile", UserManager.getUserInfoOrDefault().mobileNo)
                    }
                    selectMerchInfoViewModel.selectMerchInfo.value = storeInfo
                    findNavController().popBackStack()

                }
            })
        }

        val data = selectMerchInfoListViewModel.multiMerInfo
        data.observe(viewLifecycleOwner) {
            adapters.setShopListType(it.shopListType!!)
            // isShopCode is read when the data is delivered, not when the observer is registered.
            // LiveData delivers to viewLifecycleOwner only once it is started, which is after
            // onViewCreated returns, so the value set in the when below is already in place.
            adapters.setMultiSelect(isShopCode)
            adapters.submitList(it.shopCodeListVos?.toMutableList())
            // Forces every row to rebind after the list type and multi-select flag change, not
            // just the rows whose data differs.
            adapters.notifyDataSetChanged()
        }

        /**
         * 判断跳转方式
         */
        var onClickListener = { _: BindBean? ->
        }
        // All four branches request the same list with identical filter parameters. They differ
        // only in which hint, header and button views are shown, and in whether the confirm
        // listener is replaced. Only the two device branches replace the no-op listener declared
        // above.
        when (selectMerChantType) {
            SelectMerChantSource.QRCODE -> {
                selectMerchInfoListViewModel.shopListAndStore(
                    MultiMerReqParam(
                        mainShopFlag = MainStoreEnum.ALL.code,
                        shopMerFlag = StarMercFlag.FILT.code,
                        starMercFlag = StarMercFlag.FILT.code
                    )
                )//扫码
                requireView().findViewById<TextView>(R.id.bind_device_hint).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.header_for_voice_printer).visibility = View.GONE
                requireView().findViewById<View>(R.id.btn_confirm_layout).visibility = View.GONE

            }
            SelectMerChantSource.DEV_ACT_VOICE_PRINTER -> {//语音播报设备
                selectMerchInfoListViewModel.shopListAndStore(MultiMerReqParam(
                    mainShopFlag = MainStoreEnum.ALL.code,
                    shopMerFlag = StarMercFlag.FILT.code,
                    starMercFlag = StarMercFlag.FILT.code
                ))
                requireView().findViewById<TextView>(R.id.bind_device_hint).visibility =
                    View.VISIBLE
                isShopCode = true
                requireView().findViewById<View>(R.id.btn_confirm_layout).visibility = View.VISIBLE
                // Fills in the hint text and returns the BindBean's csn, or an empty string when
                // there is none, together with the bind type.
                val (csn, deviceType) = initBindDeviceHint(bindBean)
                requireView().findViewById<UIKitCommonButton>(R.id.suction_button)?.run {
                    text = if (bindBean?.needBindPay == true) {
                        requireView().findViewById<ConstraintLayout>(R.id.header_for_voice_printer).visibility =
                            View.VISIBLE
                        requireView().findViewById<ConstraintLayout>(R.id.header_for_voice_printer).visibility = View.GONE
                        "下一步"
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.header_for_voice_printer).visibility = View.GONE
                        "确定"
                    }
                }
                // The button starts disabled and is enabled only by a row tap, so selectMrchInfo
                // is set before the confirm listener can run.
                requireView().findViewById<UIKitCommonButton>(R.id.suction_button)?.run {
                    isEnabled = false
                }
                onClickListener = { _: BindBean? ->
                    //devUrl 或者csn 确定其一
                    val devUrl = bindBean?.tpUrl
                    val devSn = if (devUrl.isNullOrEmpty()) {
                        csn
                    } else {
                        null
                    }

                    getSignCodeInfo(selectMrchInfo?.mercNo, selectMrchInfo?.mercName, csn){
                        csnDeviceViewModel.operateDevice(
                            mercNo = selectMrchInfo?.mercNo,
                            devUrl = devUrl,
                            devSn = devSn,
                            devType = deviceType,
                            operate = DeviceOperate.BIND_DEVICE
                        ).observe(viewLifecycleOwner) {
                            // The result is read as a triple: first is the success flag, second
                            // holds the device details and third holds the error message.
                            if (it.first) {
                                mmkv()?.putString("BIND_DEVICE_SELECTED", "")
                                // When payment binding is still needed, the returned device fields
                                // are written into the same BindBean and passed on. Otherwise the
                                // BindBean goes to the result screen unchanged.
                                if (bindBean?.needBindPay == true) {//需要绑定支付   跳转 BindingSelectDeviceFragment 流程
                                    findNavController().navigate(R.id.action_merchantList_to_bindingSelectDeviceFragment,
                                        BindingSelectDeviceFragmentArgs(
                                            bindBean.apply {
                                                devName = it.second?.devName
                                                trmNo = it.second?.trmNo
                                                deviceRemark = it.second?.deviceRemark
                                                operateType = it.second?.operateType
                                            }
                                        ).toBundle())

                                } else {
                                    findNavController().navigate(R.id.action_merchantList_to_bindResultFragment,
                                        BindResultsFragmentArgs(bindBean).toBundle())
                                }

                            } else {
                                XLog.e("1111111111111111")
                                XLog.i("bindBean  ========", bindBean)
                                XLog.i("devUrl  ========", devUrl)
                                XLog.i("storeName  ========", storeName)
                                XLog.i("storeId  ========", storeId)
                                popConfirmDialog(message = it.third ?: "")
                            }
                        }

                    }
                }
            }
            SelectMerChantSource.DEV_ACT_PAY_DEVICE -> {
                selectMerchInfoListViewModel.shopListAndStore(MultiMerReqParam(
                    mainShopFlag = MainStoreEnum.ALL.code,
                    shopMerFlag = StarMercFlag.FILT.code,
                    starMercFlag = StarMercFlag.FILT.code
                ))
                requireView().findViewById<TextView>(R.id.bind_device_hint).visibility =
                    View.VISIBLE
                isShopCode = true
                requireView().findViewById<ConstraintLayout>(R.id.header_for_voice_printer).visibility = View.GONE
                requireView().findViewById<View>(R.id.btn_confirm_layout).visibility = View.VISIBLE
                val (csn, deviceType) = initBindDeviceHint(bindBean)
                requireView().findViewById<UIKitCommonButton>(R.id.suction_button)?.run {
                    text = "确定"
                }
                requireView().findViewById<UIKitCommonButton>(R.id.suction_button)?.run {
                    isEnabled = false
                }
                onClickListener = { _: BindBean? ->
                    //devUrl 或者csn 确定其一
                    val devUrl = bindBean?.tpUrl
                    val deviceCode = bindBean?.devJson

                    val devSn = if (devUrl.isNullOrEmpty() && deviceCode.isNullOrEmpty()) {
                        csn
                    } else {
                        null
                    }
                    val device = if (TextUtils.equals(deviceType?.devType, "1")) {
                        if (TextUtils.equals(deviceType?.devFormType, "1")) {
                            if (!bindBean?.csn.isNullOrEmpty()) {
                                bindBean?.csn
                            } else {
                                devSn
                            }
                        } else {
                            devSn
                        }
                    } else {
                        devSn
                    }

                    XLog.w(selectMrchInfo)

                    getSignCodeInfo(selectMrchInfo?.mercNo, selectMrchInfo?.mercName, csn){
                        csnDeviceViewModel.operateDevice(
                            mercNo = selectMrchInfo?.mercNo,
                            devUrl = devUrl,
                            devSn = device,
                            devType = deviceType,
                            operate = DeviceOperate.BIND_DEVICE,
                            devAttach = deviceCode
                        ).onceFirstObserve(viewLifecycleOwner) {
                            if (it.first) {
                                findNavController().navigate(R.id.action_merchantList_to_bindResultFragment,
                                    BindResultsFragmentArgs(bindBean?.apply {
                                        devName = it.second?.devName
                                        trmNo = it.second?.trmNo
                                        deviceRemark = it.second?.deviceRemark
                                        operateType = it.second?.operateType
                                        internalShopCode = selectMrchInfo?.mercNo
                                        equipType = it.second?.equipType
                                    }).toBundle())
                            } else {
                                // Same failCode check as in getSignCodeInfo, so an authorization
                                // failure can surface at either step.
                                if (Err080135 == it.second?.failCode) {
                                    showAuthDialog()
                                } else {
                                    popConfirmDialog(message = it.third ?: "")
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                selectMerchInfoListViewModel.shopListAndStore(MultiMerReqParam(
                    mainShopFlag = MainStoreEnum.ALL.code,
                    shopMerFlag = StarMercFlag.FILT.code,
                    starMercFlag = StarMercFlag.FILT.code
                ))
                requireView().findViewById<TextView>(R.id.bind_device_hint).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.header_for_voice_printer).visibility = View.GONE
                requireView().findViewById<View>(R.id.btn_confirm_layout).visibility = View.GONE
            }
        }

        // Before running the branch-specific listener, the BindBean receives the currently
        // selected store. This assignment is a no-op when there is no BindBean.
        requireView().findViewById<UIKitCommonButton>(R.id.suction_button)?.run {
            setOnClickListener {
                bindBean?.run {
                    mrchInfo = selectMrchInfo
                }
                onClickListener.invoke(bindBean)
            }
        }

        // The adapter is attached only after its click listener and the data observer are in
        // place.
        selectStorRecyclerView.adapter = adapters


    }

    /**
     * Shows a dialog that an outside touch cannot close. Its verify button dismisses the dialog,
     * sends the error code with a JSON body built from the last tapped store to the uni app when
     * one exists, and then calls finishBack. For example, after tapping store "A" with code "S1"
     * the body is {"storeName":"A","storeId":"S1"}. Because finishBack also calls uniBackSuccess,
     * the uni app receives both calls in that order.
     */
    internal fun showAuthDialog() {
        val dialogFragment = CustomDialogFragment()
        dialogFragment.setResStyleTheme(R.style.custom_dialog_fragment)
        dialogFragment.setResLayout(R.layout.dialog_alipay_verify_layout)
        dialogFragment.setCancelTouchOut(false)
        dialogFragment.addViewOnclick(R.id.btn_verify) {
            dialogFragment.dismiss()
            val jObj = JSONObject()
            jObj.put("storeName", storeName)
            jObj.put("storeId", storeId)
            val uniAppSdk = UserManager.withApplication().uniAppSdk
            // The result is sent only when a uni app SDK is present; the page leaves either way.
            if (uniAppSdk != null) uniAppSdk.uniBackData(Err080135, jObj)
            finishBack()
        }
        dialogFragment.show(childFragmentManager, "CustomDialogFragment")
    }

    /**
     * Reports success to the uni app if one is present, then leaves the whole activation (the
     * page-key route's activity, or back to the page it was opened from).
     */
    internal fun finishBack() {
        val uniAppSdk = UserManager.withApplication().uniAppSdk
        if (uniAppSdk != null) uniAppSdk.uniBackSuccess()
        finishPage(R.id.device_graph)
    }

    /**
     * Builds the hint from the bind type's description, adding the csn in parentheses only when it
     * is non-empty. For example, devDesc "X" with csn "SN1" gives "正在绑定设备 - X(SN1)".
     */
    private fun initBindDeviceHint(bindBean: BindBean?): Pair<String, DeviceType?> {
        val csn = bindBean?.csn ?: ""
        val deviceType = bindBean?.bindType

        if (csn.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.bind_device_hint).text =
                "正在绑定设备 - ${deviceType?.devDesc}(${csn})"
        } else {
            requireView().findViewById<TextView>(R.id.bind_device_hint).text =
                "正在绑定设备 - ${deviceType?.devDesc}"
        }
        return Pair(csn, deviceType)
    }

    override fun layoutResId() = R.layout.fragment_merchant_list

    /**
     * 1、获取签约信息
     */
    internal fun getSignCodeInfo(
        mercNo: String?,
        mercName: String?,
        devSn: String?,
        next: () -> Unit
    ) {
        // Removing earlier observers first stops repeated confirm taps from stacking observers.
        // Stacked observers would each run next, or open a dialog, for a single response.
        equipAliGetSignCodeInfoModel.signCodeInfoResp.removeObservers(viewLifecycleOwner)
        equipAliGetSignCodeInfoModel.signCodeInfoResp.observe(viewLifecycleOwner) {
            // On success, needSign "1" shows a dialog whose button opens the signing page with
            // isSign "1", and "0" opens the signing page directly. Any other value, including
            // null, runs next, which performs the bind. The bind therefore never runs on either
            // signing path.
            if (it.first) {
                if ("1" == it.second?.needSign) {
                    val view = layoutInflater.inflate(R.layout.dialog_policy_date, null)
                    val dialog = MyDialog(requireActivity(), view, R.style.DialogTheme)
                    dialog.setCancelable(true)
                    dialog.show()
                    view.findViewById<TextView>(R.id.tvTitle).text = "提示"
                    view.findViewById<TextView>(R.id.tvContent).text = "当前设备待【${mercName}】签约中"
                    view.findViewById<TextView>(R.id.btnSure).text = "查看签约码"
                    view.findViewById<TextView>(R.id.btnSure).setOnClickListener {
                        dialog.dismiss()
                        getActivityUrl(mercNo, devSn, "1")
                    }
                } else if ("0" == it.second?.needSign) {
                    getActivityUrl(mercNo, devSn, "0")
                } else {
                    next()
                }
            } else {
                if (Err080135 == it.second?.failCode) {
                    showAuthDialog()
                } else {
                    popConfirmDialog(message = it.third ?: "")
                }
            }
        }
        // The request is issued only after the observer is attached, so its response is always
        // handled by the observer just registered.
        equipAliGetSignCodeInfoModel.loadSignCodeInfo(mercNo, devSn)
    }

    /**
     * 2、获取H5链接
     */
    internal fun getActivityUrl(
        internalShopCode: String?,
        equipSn: String?,
        isSign: String? = "0"
    ) {
        // Clears stale observers for the same reason as in getSignCodeInfo.
        equipAliGetActivityUrlModel.activityUrlResp.removeObservers(viewLifecycleOwner)
        equipAliGetActivityUrlModel.activityUrlResp.observe(viewLifecycleOwner) {
            if (it.h5URL == null) {
                popConfirmDialog(message = "获取签约页面失败")
                return@observe
            }
            // The shop code and serial number travel only in this URL, because requestActivityUrl
            // takes no arguments. For example, an h5URL of U with shop "S1" and serial "C" gives
            // "U&pageSource=1&internalShopCode=S1&equipSn=C". A null value would appear as the
            // text "null".
            val intent = "${it.h5URL}&pageSource=1&internalShopCode=$internalShopCode&equipSn=$equipSn"
            AliClueWebActivity.start(requireActivity(), "", intent)
            arguments?.getParcelable<BindBean>("bindBean")
            // After the web page is launched this fragment pops itself, so the bind started from
            // the confirm button does not continue on this path.
            findNavController().popBackStack()
        }
        equipAliGetActivityUrlModel.requestActivityUrl()
    }
}
