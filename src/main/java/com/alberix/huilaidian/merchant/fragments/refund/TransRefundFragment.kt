/*
 * Lets a merchant find a transaction by typing or scanning a merchant order number, shows its
 * amounts and past refunds, and submits a full refund. An order number passed as a JSON "args"
 * string is copied into the navigation arguments in onCreate, and onViewCreated reads it back to
 * prefill the field and start a query. Every query goes through TransFlowDetailViewModel, and its
 * tradeDetail observer both fills the views and stores mRefundDetail. The refund button reads
 * mRefundDetail, and the amount dialog sets refundNum and password before applyRefund sends all
 * three to the view model. Server errors come back through onCodeError, which shows them and
 * tracks a failed refund event.
 */
package com.alberix.huilaidian.merchant.fragments.refund

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.alberix.android.widget.edittext.ETextWithDelete
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.activities.scan.RefundActivity
import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.PermissionsFragment
import com.alberix.huilaidian.merchant.utils.fen2yuan
import com.alberix.huilaidian.merchant.utils.getTAInstance
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.lastPage
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.showAuthCameraDialog
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.yuan2doubleYuan
import com.alberix.huilaidian.merchant.utils.yuan2fen
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.viewmodels.TransFlowDetailViewModel
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.toast
import org.json.JSONObject

class TransRefundFragment : BaseFragment() {

    companion object {
        /**
         * Request code that onActivityResult checks to pick out results from the scanner activity.
         */
        private const val SCAN_REQ_CODE = 0x1122

    }

    /**
     * True only when a non-empty "args" string was passed in; it makes back press close the whole
     * host activity.
     */
    private var isFromUni: Boolean = false

    /**
     * Stays null until the first tradeDetail arrives, and each later detail replaces it. The
     * refund button and applyRefund read the current value.
     */
    var mRefundDetail: TradeDetail? = null
    var permissions: PermissionsFragment? = null
    private val transDetailViewModel by fragmentViewModels<TransFlowDetailViewModel>()

    private var devType = ""
    /**
     * Yuan string entered in the amount dialog. It is also reported in failure tracking.
     */
    var refundNum = ""
    var password = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Attached in onCreate so that the scan button's permission request has a helper ready.
        permissions = PermissionsFragment.attach(this)

        requireActivity().apply {
            // Pan mode moves the window so the focused order-number field stays visible above the
            // keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }

        isFromUni =  arguments?.getString("args")?.isNotEmpty() == true

        // The "args" string is parsed as JSON, and JSONObject.getString throws if the text is not
        // valid JSON or has no "orderNo" key.
        val orderNo = arguments?.getString("args")?.let {
            JSONObject(it).getString("orderNo")
        }

        orderNo?.let {
            // Merges the generated argument bundle into any existing arguments so that
            // TransRefundFragmentArgs.fromBundle in onViewCreated finds orderNo.
            arguments = (arguments ?: Bundle()).apply { putAll(TransRefundFragmentArgs(it).toBundle()) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init {
            title = "交易退款"
        }

        // The search action consumes the event and queries only when the text is non-empty. Other
        // IME actions return false and keep their default handling.
        requireView().findViewById<ETextWithDelete>(R.id.etOrderNo)?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val orderNo = requireView().findViewById<ETextWithDelete>(R.id.etOrderNo)?.text?.toString() ?: ""
                if (orderNo.isNotEmpty()) {
                    transDetailViewModel.queryDetail(
                        queryNo = orderNo,
                        isMerchantNo = true
                    )
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        requireView().findViewById<ImageView>(R.id.btnScan)?.onClick {
            showAuthCameraDialog {
                // The camera permission must be granted before the scanner opens. The scanned code
                // comes back through onActivityResult under SCAN_REQ_CODE.
                permissions?.requestPermissions(
                    arrayOf(Manifest.permission.CAMERA),
                    {
                        toast("权限被拒绝")
                    },
                    {
                        val intent = Intent(context, RefundActivity::class.java)
                        intent.putExtra(
                            "KEY_SCAN_PAGE_TITLE",
                            "扫描订单号"
                        )
                        intent.putExtra("KEY_SCAN_CODE_TYPE", 5)
                        startActivityForResult(intent, SCAN_REQ_CODE)
                    }
                )
                "refundClick".trackEvent {
                    put("click_btn_name", "扫码")
                }
            }
        }

        requireView().findViewById<UIKitCommonButton>(R.id.suction_button)?.text = "退款"
        // Stays disabled until a trade detail arrives and the tradeDetail observer enables it.
        requireView().findViewById<UIKitCommonButton>(R.id.suction_button)?.isEnabled = false

        requireView().findViewById<UIKitCommonButton>(R.id.suction_button)?.onClick {
            // With no detail loaded, the default "0.0" becomes 0 fen and triggers the
            // no-refundable-amount dialog. For example, "12.50" becomes 1250 fen.
            val refundableYuan = mRefundDetail?.refundableAmt ?: "0.0"
            val refundableFen = refundableYuan.yuan2fen().toInt()
            if (refundableFen <= 0) {
                popConfirmDialog(message = "当前订单无可退金额")
                return@onClick
            }

            TransRefundAmtDialogFragment().apply {
                setRefundableAmt(refundableFen.toString().fen2yuan())
                this.onRefundableListener = { num, pwd ->
                    refundNum = num
                    password = pwd

                    dismissAllowingStateLoss()
                    if (refundableFen == num.yuan2fen().toInt()) {
                        applyRefund()
                    } else {
                        this@TransRefundFragment.popConfirmDialog(message = "暂不支持部分退款,请全额退款")
                    }
                }
            }.also { it.show(this) }

            "refundClick".trackEvent {
                put("click_btn_name", requireView().findViewById<UIKitCommonButton>(R.id.suction_button)?.text)
            }
        }

        // Only a true result shows the success toast, and false is ignored here.
        transDetailViewModel.tradeRefundResult.observe(viewLifecycleOwner) { refundResult ->
            if (refundResult) {
                toast("退款申请成功")
            }
        }

        transDetailViewModel.tradeDetailInvalidPermission.observe(viewLifecycleOwner) { response->
            if (response.first) {
                // An invalid-permission response clears the cached user's refund permission.
                UserManager.getUserInfoOrDefault().refundPermission = "0"
            }
        }

        // Each new detail also enables the refund button, so a later tap uses the most recently
        // queried order.
        transDetailViewModel.tradeDetail.observe(viewLifecycleOwner) { detail ->
            mRefundDetail = detail
            requireView().findViewById<NestedScrollView>(R.id.layoutRefundDetail)?.isVisible = true
            requireView().findViewById<UIKitCommonButton>(R.id.suction_button)?.isEnabled = true
            requireView().findViewById<TextView>(R.id.tvPayNo)?.text = detail.payNo
            requireView().findViewById<TextView>(R.id.tvStoreName)?.text = detail.storeName
            requireView().findViewById<TextView>(R.id.tvPayAmt)?.text = detail.transAmt.yuan2formatYuan() + "元"
            requireView().findViewById<TextView>(R.id.tvRefundableAmt)?.text =
                detail.refundableAmt.yuan2formatYuan() + "元"
            requireView().findViewById<TextView>(R.id.tvPayTime)?.text = detail.transTime

            val refundInfoList = detail.refundInfoList
            if (refundInfoList.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.layoutRefundFlow)?.isVisible = false
            } else {
                requireView().findViewById<LinearLayout>(R.id.layoutRefundFlow)?.isVisible = true

                // Keep the first two children of the flow layout and drop previously added refund items
                val childCount = requireView().findViewById<LinearLayout>(R.id.layoutRefundFlow)?.childCount ?: 0
                // For example, 5 children remove 3 views from index 2, and with exactly 2 children
                // nothing is removed. The check also keeps the removal count above zero.
                if (childCount >= 3) {
                    requireView().findViewById<LinearLayout>(R.id.layoutRefundFlow)?.removeViews(
                        2,
                        childCount - 2
                    )
                }

                // Each refund record gets one inflated row. It is inflated with the parent for
                // layout params but not attached, and addView below adds it.
                refundInfoList.forEach { flow ->
                    val refundItemView =
                        LayoutInflater.from(requireContext())
                            .inflate(
                                R.layout.layout_refund_flow_item,
                                requireView().findViewById<LinearLayout>(R.id.layoutRefundFlow),
                                false
                            )
                    refundItemView.findViewById<TextView>(R.id.tvRefundTime)?.text = flow.refundTime
                    refundItemView.findViewById<TextView>(R.id.tvRefundAmt)?.text = flow.refundAmt.yuan2formatYuan() + "元"
                    requireView().findViewById<LinearLayout>(R.id.layoutRefundFlow)?.addView(refundItemView)
                }
            }
        }

        // Runs after the observers are registered, so a prefilled order number is queried only
        // once the detail can be displayed.
        arguments?.let {
            val args = TransRefundFragmentArgs.fromBundle(it)
            val orderNo = args.orderNo
            orderNo?.let {
                if (orderNo.isNotEmpty()) {
                    requireView().findViewById<ETextWithDelete>(R.id.etOrderNo)?.setText(orderNo)
                    transDetailViewModel.queryDetail(
                        queryNo = orderNo,
                        isMerchantNo = true
                    )
                }
            }
        }
    }

     /**
      * Depends on the amount dialog's listener having set password and refundNum first. If no
      * detail is loaded, the order number falls back to empty and payNo is null.
      */
     fun applyRefund() {
         val customNo = mRefundDetail?.orderNo?:""
         val payTradeNo = mRefundDetail?.payNo
         transDetailViewModel.applyRefund(customNo, payTradeNo, password, refundNum)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans and other request codes are ignored. An empty scan result only shows an
        // error toast.
        if (requestCode == SCAN_REQ_CODE && resultCode == Activity.RESULT_OK) {
            val scanCode = data?.getStringExtra("KEY_SCAN_CODE")
            if (scanCode.isNullOrEmpty()) {
                toast("错误的商户订单号")
                return
            }
            requireView().findViewById<ETextWithDelete>(R.id.etOrderNo)?.setText(scanCode)
            transDetailViewModel.queryDetail(
                queryNo = scanCode,
                isMerchantNo = true
            )
        }
    }

    /**
     * Tracks the failure with the entered amount converted by yuan2doubleYuan, plus the code and
     * message joined as "code : message".
     */
    override fun onCodeError(code: String, message: String) {
        popConfirmDialog(message = message)

        "refundEvent".trackEvent {
            put("action_result", "退款失败")
            put("refund_num", refundNum.yuan2doubleYuan())
            put("equip_type", devType)
            put("fail_reason", "$code : $message")
        }
    }

    /**
     * onStart runs each time the fragment becomes visible, so the event timer restarts and a view
     * event with the previous page is logged every time.
     */
    override fun onStart() {
        super.onStart()

        // Starts timing the refund event until it is tracked
        getTAInstance()?.timeEvent("refundEvent")

        "refundView".trackEvent { put("source_page", this@TransRefundFragment.lastPage) }
    }

    override fun layoutResId() = R.layout.trans_refund_fragment

    /**
     * When opened with "args", the callback finishes the host activity instead of using the base
     * class back handling.
     */
    override fun onBackPressed() = if (isFromUni) {
        { _: OnBackPressedCallback -> requireActivity().finish() }
    } else {
        super.onBackPressed()
    }

    override fun getNavigationBarColor(): Int {
        return Color.WHITE
    }
}
