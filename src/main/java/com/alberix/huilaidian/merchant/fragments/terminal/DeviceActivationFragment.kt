/*
 * Lets a merchant activate a device by scanning its QR code and then binding it to a merchant.
 * onCreate can turn a JSON "args" string into regular navigation args, onViewCreated reads the
 * BindBean from them and wires the scan button, and the scan result comes back through
 * onActivityResult into next. next classifies the scanned text, asks CsnDeviceViewModel to analyze
 * it, and fills the shared bindBean. bindDevice then routes to pay-device binding (after a signing
 * check), external-device binding, or a merchant list when no merchant or store number is known.
 * Every later step reads and writes that one bindBean, so it must be assigned in onViewCreated
 * before a scan result can arrive.
 */
package com.alberix.huilaidian.merchant.fragments.terminal

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.observe
import androidx.navigation.fragment.findNavController
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.activities.AliClueWebActivity
import com.alberix.huilaidian.merchant.activities.scan.RefundActivity
import com.alberix.huilaidian.merchant.apiservice.annotation.DevBelong
import com.alberix.huilaidian.merchant.apiservice.annotation.DevFormType
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceOperate
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceType
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.csndevice.DeviceAnalysisResult
import com.alberix.huilaidian.merchant.bean.BindBean
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.PermissionsFragment
import com.alberix.huilaidian.merchant.fragments.common.SelectMerChantSource
import com.alberix.huilaidian.merchant.utils.finishPage
import com.alberix.huilaidian.merchant.utils.MyDialog
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.showAuthCameraDialog
import com.alberix.huilaidian.merchant.utils.isJson
import com.alberix.huilaidian.merchant.viewmodels.CsnDeviceViewModel
import com.alberix.huilaidian.merchant.viewmodels.EquipAliGetActivityUrlModel
import com.alberix.huilaidian.merchant.viewmodels.EquipAliGetSignCodeInfoModel
import net.welvenia.android.uikit.UIKitToolbar
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.toast
import org.json.JSONObject

class DeviceActivationFragment : BaseFragment() {
    /**
     * State for one activation: assigned in onViewCreated, filled field by field by next,
     * nextAnalyzeDevice and analyzeDevice, then handed to later screens; being lateinit, reading
     * it before onViewCreated throws.
     */
    private lateinit var bindBean: BindBean
    /**
     * Attached in onCreate; the scan button asks it for the camera permission.
     */
    var permissions: PermissionsFragment? = null

    /**
     * All three view models get this fragment's viewModelStore as their store.
     */
    val viewModel by createViewModelLazy(CsnDeviceViewModel::class, { viewModelStore }, null)
    private val equipAliGetSignCodeInfoModel by createViewModelLazy(
        EquipAliGetSignCodeInfoModel::class,
        { viewModelStore },
        null
    )
    private val equipAliGetActivityUrlModel by createViewModelLazy(
        EquipAliGetActivityUrlModel::class,
        { viewModelStore },
        null
    )
    override fun layoutResId(): Int = R.layout.fragment_device_activation
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attaching here, before the view exists, makes it ready by the time the scan button can
        // be pressed.
        permissions = PermissionsFragment.attach(this)

        // An "args" string is parsed as JSON with mrchNo and mrchName and rewritten as a
        // DeviceActivationFragmentArgs bundle, so onViewCreated reads one format either way;
        // JSONObject.getString throws JSONException when a key is missing.
        arguments?.takeIf { it.containsKey("args") }?.let {

            val json = JSONObject(it.getString("args") ?: "")
            val mrchNo = json.getString("mrchNo")
            val mrchName = json.getString("mrchName")

            val mrchInfo = MrchInfo(mrchNo, mrchName)

            val magProp = BindBean(mrchInfo)
            // Replaces the whole arguments bundle, so no other key of the old bundle survives.
            arguments = DeviceActivationFragmentArgs(magProp).toBundle()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mToolbar: UIKitToolbar? = toolbar
        mToolbar?.init {
            setTitle("设备激活")
        }

        // Records when this page opened under ACTIVATION_START_TIME; when mmkv() returns null
        // nothing is written.
        mmkv()?.edit()?.let {
            it.putLong("ACTIVATION_START_TIME", System.currentTimeMillis())
            it.apply()
        }


        // Without arguments an empty BindBean is used, so mrchInfo may be null and gotoBindEnable
        // then sends the flow to the merchant list.
        bindBean = arguments?.let { args ->
            DeviceActivationFragmentArgs.fromBundle(args).bindBean
        } ?: BindBean()
        // A non-empty store id overwrites the merchant number, so every later call that sends
        // mrchInfo.mercNo sends the store id instead.
        if (!bindBean.mrchInfo?.stoeId.isNullOrEmpty()) {
            bindBean.mrchInfo?.mercNo = bindBean.mrchInfo?.stoeId
        }
        val mercNo = bindBean.mrchInfo?.mercNo
        if (!mercNo.isNullOrEmpty()) {
        }


        // Scanning is a chain: camera explanation dialog, then the permission request, and only on
        // grant the scan activity starts; a denial just shows a toast.
        requireView().findViewById<UIKitCommonButton>(R.id.btn_scan).onClick {
            showAuthCameraDialog {
                permissions?.requestPermissions(
                    arrayOf(Manifest.permission.CAMERA),
                    { toast("权限被拒绝") }) {
                    // The scanned text comes back in onActivityResult under KEY_SCAN_CODE, matched
                    // by the CODE_SCAN request code.
                    val intent = Intent(context, RefundActivity::class.java)
                    intent.putExtra(
                        "KEY_SCAN_CODE_TYPE",
                        5
                    )
                    startActivityForResult(intent, CODE_SCAN)
                }
            }
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans are ignored and leave the page as it was.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CODE_SCAN -> {
                    // Text containing "sn_no=" keeps only what follows its first occurrence, e.g.
                    // "x?sn_no=ABC" gives "ABC"; a missing extra gives null, which next passes on
                    // as a null serial.
                    val qrCode =
                        data?.getStringExtra("KEY_SCAN_CODE")?.let { qrCode ->
                            if (qrCode.contains("sn_no=")) {
                                qrCode.substring(qrCode.indexOf("sn_no=") + 6)
                            } else {
                                qrCode
                            }
                        }
                    XLog.d("qrCode = $qrCode")
                    next(qrCode)
                }
            }
        }
    }


    /**
     * Back leaves the activation: the page-key route closes its activity, in the app the page it came from shows.
     */
    override fun onBackPressed(): (OnBackPressedCallback.() -> Unit)? = {
        finishPage(R.id.device_graph)
    }

    /**
     * Sorts the scanned text into exactly one of three inputs: text starting with "http" is the
     * URL, valid JSON is devJson, anything else is the serial, and the other two stay null. Both
     * bindBean fields are cleared first so values from an earlier scan cannot leak into this one.
     */
    private fun next(mQrCode: String?) {
        var (mTpUrl, mCsn, mJson) = Triple<String?, String?, String?>(null, null, null)
        bindBean.tpUrl = null
        bindBean.devJson = null
        if (isTpCode(mQrCode ?: "")) {
            bindBean.tpUrl = mQrCode
            mTpUrl = mQrCode
        } else if (mQrCode != null && mQrCode.isJson()) {
            bindBean.devJson = mQrCode
            mJson = mQrCode
        } else {
            mCsn = mQrCode
        }

        // A true analysisResult continues to binding; anything else shows the unrecognized-QR
        // dialog and the flow stops there.
        viewModel.analyzeDevice(bindBean.mrchInfo?.mercNo, mCsn, mTpUrl, mJson)
            .onceFirstObserve(viewLifecycleOwner) {

                if (it.analysisResult) {
                    nextAnalyzeDevice(it)
                } else {
                    //二位码验证失败
                    showCsnErrorDialog()
                }
            }
    }

    private fun isTpCode(qrCode: String) =
        qrCode.startsWith("http") || qrCode.startsWith("https")

    /**
     * Copies the analysis into bindBean; a devBelong code other than SH or GT leaves bindDevBelong
     * as it was.
     */
    private fun nextAnalyzeDevice(analysisResult: DeviceAnalysisResult) {
        when (analysisResult.devBelong) {
            DevBelong.SH.code -> bindBean.bindDevBelong = DevBelong.SH
            DevBelong.GT.code -> bindBean.bindDevBelong = DevBelong.GT
        }
        bindBean.csn = analysisResult.devSn
        bindBean.needBindPay = analysisResult.isNeedBindPay()
        bindBean.devType = analysisResult.devType
        bindBean.devFormType = analysisResult.devFormType
        analyzeDevice(analysisResult.devFormType, analysisResult.devType)
    }

    /**
     * Maps the form type and device type to a DeviceType through DeviceTypeAnnotation, stores it
     * as bindType, then starts binding.
     */
    private fun analyzeDevice(devFormType: String?, devType: String?) {
        val bindType =
            DeviceTypeAnnotation.getDeviceType(devFormType, devType)
        bindBean.bindType = bindType
        bindDevice(bindBean)
    }

    /**
     * True when mercNo or stoeId is non-empty; both empty, or mrchInfo null, gives false.
     */
    private fun gotoBindEnable(bindBean: BindBean): Boolean {
        return !(bindBean.mrchInfo?.mercNo.isNullOrEmpty() && bindBean.mrchInfo?.stoeId.isNullOrEmpty())
    }

    /**
     * With a known merchant the DeviceType's form type picks pay or external binding, and a null
     * type or one matching neither does nothing. Without one, the merchant list opens with a
     * source naming the kind of device being activated.
     */
    private fun bindDevice(bindBean: BindBean) {
        val deviceType = bindBean.bindType
        if (gotoBindEnable(bindBean)) {
            when {
                deviceType?.devFormType == DevFormType.PAY_DEVICE.code -> {
                    startBindPayDevice(bindBean)
                }
                deviceType?.devFormType == DevFormType.EXTERNAL_DEVICE.code -> {
                    startBindExternalDevice(bindBean, deviceType)
                }
            }
        } else {
            var mSelectMerchantType: SelectMerChantSource? = null
            when (deviceType?.devFormType) {
                DevFormType.PAY_DEVICE.code -> mSelectMerchantType =
                    SelectMerChantSource.DEV_ACT_PAY_DEVICE
                // Printers and speakers share one source; any other form type passes a null
                // SelectMerchantType.
                DeviceType.PRINTER.devFormType,
                DeviceType.SPEAKER.devFormType -> mSelectMerchantType =
                    SelectMerChantSource.DEV_ACT_VOICE_PRINTER
                else -> {}
            }
            findNavController().navigate(R.id.action_device_to_mrchListFragment,
                Bundle().apply {
                    putSerializable("SelectMerchantType", mSelectMerchantType)
                    // Sends the fragment's field, not the parameter; when called from
                    // analyzeDevice both are the same object.
                    putParcelable("bindBean", this@DeviceActivationFragment.bindBean)
                })
        }
    }

    /**
     * Binds with the scanned URL if there is one, else with the serial from the analysis. On
     * success, needBindPay true leads to choosing a pay device, otherwise straight to the bind
     * result; a failure shows the returned message in a dialog.
     */
    private fun startBindExternalDevice(bean: BindBean, deviceType: DeviceType) {
        val tpUrl = bindBean.tpUrl
        // A JSON scan leaves tpUrl null, so such a device is bound here by its analyzed serial and
        // devJson is not sent.
        val csn = if (tpUrl.isNullOrEmpty()) bean.csn else null
        viewModel.operateDevice(
            bean.mrchInfo?.mercNo,
            tpUrl,
            csn,
            null,
            null,
            deviceType,
            DeviceOperate.BIND_DEVICE
        ).onceFirstObserve(viewLifecycleOwner) { triple ->
            val isSuccess = triple.first
            val result = triple.second
            val errMsg: String? = triple.third
            if (isSuccess) {
                //是否下发支付设备
                if (bindBean.needBindPay == true) {

                    val action_device_to_bindingSelectDeviceFragment =
                        R.id.action_device_to_bindingSelectDeviceFragment

                    // bean.apply changes the shared bindBean before it is bundled, so the next
                    // screen receives devName and trmNo from the bind result.
                    findNavController().navigate(
                        action_device_to_bindingSelectDeviceFragment,
                        BindingSelectDeviceFragmentArgs(
                            bean.apply {
                                devName = result?.devName
                                trmNo = result?.trmNo
                            }
                        ).toBundle()
                    )
                } else {
                    val action_device_to_bindResultFragment =
                        R.id.action_device_to_bindResultFragment
                    findNavController().navigate(
                        action_device_to_bindResultFragment,
                        BindResultsFragmentArgs(bean).toBundle()
                    )
                }
            } else {
                popConfirmDialog(message = errMsg ?: "")
            }
        }
    }

    private fun startBindPayDevice(bean: BindBean) {
        // The serial is sent only when neither URL nor JSON was scanned, so one of devSn, devUrl
        // or devAttach identifies the device; e.g. a JSON scan gives devSn null, devUrl null,
        // devAttach the JSON.
        val devSn = if (bean.tpUrl.isNullOrEmpty() and bean.devJson.isNullOrEmpty()) {
            bean.csn
        } else null

        val devUrl = bean.tpUrl

        val devJson = bean.devJson

        // The signing check always uses bean.csn, even when the device is identified by URL or
        // JSON, and the bind call runs only if getSignCodeInfo invokes next.
        getSignCodeInfo(
            bean.mrchInfo?.mercNo,
            bean.mrchInfo?.mercName,
            bean.csn
        ) {
            viewModel.operateDevice(
                bean.mrchInfo?.mercNo,
                devUrl,
                devSn,
                null,
                null,
                bean.bindType,
                DeviceOperate.BIND_DEVICE,
                devAttach = devJson
            ).onceFirstObserve(viewLifecycleOwner) {
                val isSuccess = it.first
                val result = it.second
                val errMsg: String? = it.third

                if (isSuccess) {
                    val action_device_to_bindResultFragment =
                        R.id.action_device_to_bindResultFragment

                    findNavController().navigate(
                        action_device_to_bindResultFragment,
                        BindResultsFragmentArgs(
                            bean.apply {
                                devName = result?.devName
                                trmNo = result?.trmNo
                            }
                        ).toBundle()
                    )
                } else {
                    popConfirmDialog(message = errMsg ?: "")
                }
            }
        }
    }

    /**
     * Checks whether the device must be signed before a pay device can be bound. needSign "1"
     * shows a dialog naming the merchant whose button opens the signing page, "0" opens it
     * directly, and any other value, null included, calls next; a failed check shows the error and
     * stops.
     */
    private fun getSignCodeInfo(
        mercNo: String?,
        mercName: String?,
        devSn: String?,
        next: () -> Unit
    ) {
        // Each scan calls this again; clearing earlier observers first keeps one observer, so next
        // cannot fire once per earlier scan. The observer is set before loadSignCodeInfo so the
        // answer is not missed.
        equipAliGetSignCodeInfoModel.signCodeInfoResp.removeObservers(viewLifecycleOwner)
        equipAliGetSignCodeInfoModel.signCodeInfoResp.observe(
            viewLifecycleOwner
        ) {
            val isSuccess = it.first  // 签约校验成功
            val result = it.second // 签约校验信息
            val errMsg = it.third   // 签约校验失败提示语
            if (isSuccess) {
                if ("1" == result?.needSign) {
                    val mDialogView =
                        layoutInflater.inflate(R.layout.dialog_policy_date, null)
                    val mDialog = MyDialog(
                        requireActivity(), mDialogView, R.style.DialogTheme
                    )
                    // Dismissing the dialog without pressing the button ends the flow: no binding
                    // and no signing page.
                    mDialog.setCancelable(true)
                    mDialog.show()
                    val tvTitle = mDialogView.findViewById<TextView>(R.id.tvTitle)
                    tvTitle.text = "提示"
                    val tvContent = mDialogView.findViewById<TextView>(R.id.tvContent)
                    tvContent.text = "当前设备待【${mercName}】签约中"
                    val tvBtnSure = mDialogView.findViewById<TextView>(R.id.btnSure)
                    tvBtnSure.text = "查看签约码"
                    mDialogView.findViewById<TextView>(R.id.btnSure).setOnClickListener {
                        mDialog.dismiss()
                        getActivityUrl(mercNo, devSn) //跳入签约页面
                    }
                } else if ("0" == result?.needSign) {
                    getActivityUrl(mercNo, devSn) //跳入签约页面
                } else {
                    next()
                }
            } else {
                popConfirmDialog(message = errMsg ?: "")
            }
        }
        equipAliGetSignCodeInfoModel.loadSignCodeInfo(mercNo, devSn)
    }

    /**
     * Same pattern as getSignCodeInfo: old observers removed, a new one added, then the request
     * sent. A null h5URL shows a failure dialog and opens nothing.
     */
    fun getActivityUrl(internalShopCode: String?, equipSn: String?) {
        equipAliGetActivityUrlModel.activityUrlResp.removeObservers(viewLifecycleOwner)
        equipAliGetActivityUrlModel.activityUrlResp.observe(viewLifecycleOwner) {
            var h5URL = it.h5URL ?: run {
                popConfirmDialog(message = "获取签约页面失败")
                return@observe
            }
            h5URL += if (h5URL.contains("?")) "&pageSource=1" else "?pageSource=1"
            h5URL += "&internalShopCode=$internalShopCode"
            AliClueWebActivity.start(requireActivity(), "", h5URL)
        }
        equipAliGetActivityUrlModel.requestActivityUrl()
    }

    /**
     * Shown both for a failed analysis and for error code "300258" in onCodeError.
     */
    private fun showCsnErrorDialog() {
        popConfirmAndCancelDialog(
            "无法识别二维码",
            "请确认二维码为示例商户设备CSN二维码"
        )
    }

    companion object {
        /**
         * Request code that ties the result in onActivityResult to the scan button.
         */
        private const val CODE_SCAN = 1101
    }

    /**
     * Error code "300258" gets the same unrecognized-QR dialog as a failed analysis; every other
     * code goes to BaseFragment's handling.
     */
    override fun onCodeError(code: String, message: String) {
        XLog.d("code ==$code, message ==$message")
        when {
            code == "300258" -> {
                showCsnErrorDialog()
            }
            else -> {
                super.onCodeError(code, message)
            }
        }
    }
}
