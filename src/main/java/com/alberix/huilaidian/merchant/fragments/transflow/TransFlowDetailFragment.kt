/*
 * Shows the detail screen for one trade, looked up by the payNo navigation argument and redrawn
 * each time the view model emits a TradeDetail. onCreate starts the query, and onViewCreated
 * registers observers tied to viewLifecycleOwner, so results that arrive before the view exists
 * are delivered once it does. The tradeDetail observer fills the form and delegates to the update
 * helpers below. For pay trades it also offers refund, status sync, device info and a refund list;
 * for other trades it links back to the original flow. A rotating refresh icon and the
 * tradeStatusResult stream share mLoadingAnimator: a click starts it, and the result, an argument
 * error or view teardown stops it.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.annotation.DevTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.PayTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.TransStatusAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.TransTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.TypeValue
import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail
import com.alberix.huilaidian.merchant.apiservice.customer.CustomerInfo
import com.alberix.huilaidian.merchant.authorize.AuthorizeConfig
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.cuser.UpdateCUserFragmentArgs
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.logE
import com.alberix.huilaidian.merchant.utils.logW
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.viewmodels.TransFlowDetailViewModel
import net.welvenia.android.uikit.toast
import net.welvenia.android.uikit.form.UIKitFormGroup
import net.welvenia.android.uikit.form.UIKitFormHeaderActionText
import net.welvenia.android.uikit.form.UIKitFormItemText

class TransFlowDetailFragment : BaseFragment() {
    /**
     * When false, the refund list and the "original flow" link are not built; the self-navigation
     * at the bottom passes false, so a trade opened from another trade's detail does not link
     * onward again.
     */
    internal var mShowRelate = true
    /**
     * Replaced with each TradeDetail emitted by the view model.
     */
    internal var mTradeDetail: TradeDetail? = null
    private var mPayNo: String? = null
    /**
     * Owns the queries and the tradeDetail and tradeStatusResult streams this screen renders.
     */
    private val viewModel: TransFlowDetailViewModel by fragmentViewModels()

    /**
     * Obtained through navGraphViewModels for trans_flow_graph rather than fragmentViewModels;
     * only its customerRefresh stream is read here, as a signal to reload the detail.
     */
    private val customerRefreshViewModel: TransFlowDetailViewModel
            by navGraphViewModels(R.id.trans_flow_graph)

    /**
     * Null or not running means no status query is in flight; this state is what stops repeated
     * icon clicks from firing duplicate queries.
     */
    private var mLoadingAnimator: ObjectAnimator? = null
    /**
     * Pay types whose successful trades may show the refund toolbar action; all other types never
     * do.
     */
    private val refundablePayTypes = listOf(
            PayTypeAnnotation.TYPE_WX,
            PayTypeAnnotation.TYPE_ALI,
            PayTypeAnnotation.TYPE_YL
    )

    /**
     * Arguments are required here, so opening this screen without a bundle throws before any query
     * is made.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireArguments().let {
            val args = TransFlowDetailFragmentArgs.fromBundle(it)
            mPayNo = args.payNo
            mShowRelate = args.showRelate
        }
        // Queried in onCreate, not onViewCreated, so the request is issued once per fragment
        // instance rather than on every view recreation.
        viewModel.queryDetail(mPayNo)
    }

    override fun layoutResId(): Int = R.layout.trans_flow_detail_fragment

    override fun enableCacheView(): Boolean = false

    /**
     * The flag is set before the call to super so the base class already sees it when it handles
     * this view model.
     */
    override fun <T : ViewModel> onViewModelCreated(viewModel: T) {
        if (viewModel is TransFlowDetailViewModel) {
            // API events are not attached automatically; observe them here
            viewModel.attachApiEvent = false
            viewModel.apiEvent.observe(viewLifecycleOwner, Observer { })
        }
        super.onViewModelCreated(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackEvent("tradeRecordInfoView") {
            put("trade_record_id", mPayNo)
            put("user_type", UserManager.getUserInfoOrDefault().userTypeName())
        }
        toolbar?.init {
            setTitle("交易详情")
        }
        // Any emission, true or false, triggers a fresh query of the same payNo; the value itself
        // is ignored.
        customerRefreshViewModel.customerRefresh.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(aBoolean: Boolean) {
                viewModel.queryDetail(mPayNo)
            }
        })
        // Ending the animator here stops the spinning icon for both results, but only a true
        // result shows the success toast.
        viewModel.tradeStatusResult.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(success: Boolean) {
                if (mLoadingAnimator != null && mLoadingAnimator!!.isRunning) {
                    mLoadingAnimator!!.end()
                }
                if (success) {
                    toast("交易状态更新成功")
                }
            }
        })
        // Runs on every emission, so each block either overwrites or explicitly hides its views to
        // keep a reload from leaving stale rows behind.
        viewModel.tradeDetail.observe(viewLifecycleOwner, object : Observer<TradeDetail> {
            override fun onChanged(it: TradeDetail) {
                mTradeDetail = it
                requireView().findViewById<LinearLayout>(R.id.lineContent)?.visibility = View.VISIBLE

                //交易金额
                requireView().findViewById<TextView>(R.id.tvTransAmt)?.text = yuan2formatYuan(it.transAmt)

                //订单号
                requireView().findViewById<UIKitFormItemText>(R.id.itemPayNo)?.text = it.payNo
                requireView().findViewById<TextView>(R.id.tvPayNo)?.text = it.payNo
                requireView().findViewById<TextView>(R.id.tvMrchOrderNo)?.text = it.orderNo
                //门店名称
                requireView().findViewById<UIKitFormItemText>(R.id.itemMrchName)?.text = it.mercName
                // Looked up once per emission and shared by both copy buttons; each button copies
                // the value captured from this emission.
                val clipboardManager = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                requireView().findViewById<TextView>(R.id.buttonCopyPayNo)?.onClick { _ ->
                    val clipData: ClipData = ClipData.newPlainText("label", it.payNo)
                    clipboardManager?.setPrimaryClip(clipData)
                    toast("复制成功")
                }

                //复制商户订单号
                requireView().findViewById<TextView>(R.id.buttonCopyMrchOrderNo)?.onClick { _ ->
                    val clipData: ClipData = ClipData.newPlainText("label", it.orderNo)
                    clipboardManager?.setPrimaryClip(clipData)
                    toast("复制成功")
                }

                //订单类型
                val transType = TransTypeAnnotation.createByValue(it.transType)
                // createByValue can return null for an unknown code, which leaves the row text
                // null; the same transType is passed to the title, time and fee helpers below.
                requireView().findViewById<UIKitFormItemText>(R.id.itemTransType)?.text = transType?.desc
                //个人账户
                updateCUserInfo(it)
                //展示交易状态
                val transStatus = TransStatusAnnotation.create(it.transStatus)
                // transStatus also drives the refresh icon and the refund condition further down.
                requireView().findViewById<UIKitFormItemText>(R.id.itemTransStatus).text = transStatus?.desc
                //订单备注
                val remark = it.remark
                // Shown only for a non-empty remark; an empty one leaves the row's visibility as
                // the layout or an earlier emission left it.
                if (!remark.isNullOrEmpty()) {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemRemark)?.visibility = View.VISIBLE
                    requireView().findViewById<UIKitFormItemText>(R.id.itemRemark)?.setChildLabels(listOf(remark))
                }

                //展示预授权码(没有就不展示）
                val authCode = it.authCode
                if (!authCode.isNullOrEmpty()) {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPreAuthNo)?.visibility = View.VISIBLE
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPreAuthNo)?.text = authCode
                } else {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPreAuthNo)?.visibility = View.GONE
                }
                // Both helpers branch on transType, so an unknown or null type leaves the title
                // and time labels untouched and the fee unsigned.
                updateTransDescAndTransTime(transType, it)
                updateItemTransFee(transType, it)
                // The pay branch handles refunds issued from this trade; the else branch handles
                // trades that point back to an original flow through originalNo.
                if (it.isPay) {
                    if (it.supportStatusSync()) {
                        updateStatusLoadingButton(transStatus, it)
                    }
                    val payType = PayTypeAnnotation.create(it.payType)
                    // All four conditions must hold: the pay source allows refunds, the user is
                    // refundable, the pay type is one of the three listed, and the trade
                    // succeeded; a pending WX trade, for example, gets no refund action.
                    if (it.supportRefund()
                            && UserManager.getUserInfoOrDefault().isRefundable
                            && refundablePayTypes.contains(payType)
                            && transStatus == TransStatusAnnotation.STATUS_SUCCESS) {
                        //只有微信、支付宝和银联的支付才能进行退款,交易成功的才能退款
                        toolbar?.setRightActionText("退款") { _ ->
                            //退款
                            this@TransFlowDetailFragment.actionTo(R.id.action_transFlowDetailFragment_to_transFlowRefundFragment, TransFlowRefundFragmentArgs(it))
                        }
                    }
                    requireView().findViewById<UIKitFormItemText>(R.id.itemDevType)?.visibility = View.VISIBLE
                    //设备类型
                    val devType = DevTypeAnnotation.create(it.devType)
                    val devTypeDesc = devType?.desc
                    val deviceInfo = it.devSn
                    // With both parts, a description "A" and serial "B" become "A(B)"; with one
                    // part only that part is used; with neither the result is empty and the row is
                    // hidden below.
                    val deviceDesc =
                            if (!devTypeDesc.isNullOrEmpty() && !deviceInfo.isNullOrEmpty()) {
                                "$devTypeDesc($deviceInfo)"
                            } else if (!devTypeDesc.isNullOrEmpty()) {
                                devTypeDesc
                            } else if (!deviceInfo.isNullOrEmpty()) {
                                "$deviceInfo"
                            } else {
                                ""
                            }

                    if (deviceDesc.isNullOrEmpty()) {
                        requireView().findViewById<UIKitFormItemText>(R.id.itemDevType)?.visibility = View.GONE
                    } else {
                        requireView().findViewById<UIKitFormItemText>(R.id.itemDevType)?.visibility = View.VISIBLE
                        requireView().findViewById<UIKitFormItemText>(R.id.itemDevType)?.text = deviceDesc
                    }
                    //设备别名
                    val devAlias = it.devNickName
                    // The alias row is hidden on null or empty, so a reload without an alias
                    // clears any earlier one.
                    if (devAlias.isNullOrEmpty()) {
                        requireView().findViewById<UIKitFormItemText>(R.id.itemDevAlias)?.visibility = View.GONE
                    } else {
                        requireView().findViewById<UIKitFormItemText>(R.id.itemDevAlias)?.text = devAlias
                        requireView().findViewById<UIKitFormItemText>(R.id.itemDevAlias)?.visibility = View.VISIBLE
                    }

                    //支付通道
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayType)?.visibility = View.VISIBLE
                    // Falls back to the raw payType code when it maps to no known annotation.
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayType)?.text = payType?.desc
                            ?: it.payType

                    val refundList = it.refundInfoList
                    // Index 0 of the group is its title; every later child is a refund row added
                    // by a previous emission.
                    if (!refundList.isNullOrEmpty() && mShowRelate) {
                        //展示退款列表
                        requireView().findViewById<UIKitFormGroup>(R.id.groupRefundList)?.visibility = View.VISIBLE
                        val childCount = requireView().findViewById<UIKitFormGroup>(R.id.groupRefundList)?.let {
                            it.childCount
                        } ?: 1
                        // With 4 children, for example, removeViews(1, 3) leaves only the title,
                        // so a reload does not duplicate rows; a missing group defaults to 1 and
                        // removes nothing.
                        if (childCount > 1) {//基础只有一个title
                            requireView().findViewById<UIKitFormGroup>(R.id.groupRefundList)?.removeViews(1, childCount - 1)
                        }
                        // One row per refund, labelled with its refund type and amount; a click
                        // opens that refund's detail with the matching info.
                        refundList.forEach { info ->
                            val refundItemText = UIKitFormItemText(requireContext(), null, 0, R.style.formActionTransDetailStyle)
                            val refundType = TransTypeAnnotation.createByValue(info.refundType)
                            refundItemText.setLabel(refundType?.desc)
                            refundItemText.setText(yuan2formatYuan(info.refundAmt))
                            requireView().findViewById<UIKitFormGroup>(R.id.groupRefundList)?.addView(refundItemText)
                            refundItemText.onClick {
                                //退款详情
                                this@TransFlowDetailFragment.actionTo(R.id.action_transFlowDetailFragment_to_transFlowRefundDetailFragment,
                                        TransFlowRefundDetailFragmentArgs(info))
                            }
                        }
                    }
                } else {
                    // For a trade that is not a pay, a non-empty originalNo adds a single link row
                    // in the same group, with the refund record header hidden.
                    val orderNo = it.originalNo
                    if (!orderNo.isNullOrEmpty() && mShowRelate) {
                        //退款详情
                        requireView().findViewById<UIKitFormGroup>(R.id.groupRefundList)?.visibility = View.VISIBLE
                        requireView().findViewById<UIKitFormHeaderActionText>(R.id.refund_record).visibility = View.GONE
                        val childCount = requireView().findViewById<UIKitFormGroup>(R.id.groupRefundList)?.let {
                            it.childCount
                        } ?: 1
                        if (childCount > 1) {//基础只有一个title
                            requireView().findViewById<UIKitFormGroup>(R.id.groupRefundList)?.removeViews(1, childCount - 1)
                        }
                        val refundItemText = UIKitFormItemText(requireContext(), null, 0, R.style.formActionTransDetailStyle)
                        refundItemText.setLabel("查看原流水")
                        requireView().findViewById<UIKitFormGroup>(R.id.groupRefundList)?.addView(refundItemText)
                        refundItemText.onClick {
                            // Reopens this same screen for the original trade, with showRelate
                            // false so that screen shows no link rows.
                            this@TransFlowDetailFragment.actionTo(R.id.action_transFlowDetailFragment_self,
                                    TransFlowDetailFragmentArgs(orderNo, false))
                        }
                    }
                }
            }
        })
    }

    /**
     * The row is made visible first and hidden only when the trade has no openid, so every call
     * sets its visibility whatever the previous state.
     */
    internal fun updateCUserInfo(tradeDetail: TradeDetail?) {
        //个人账户
        requireView().findViewById<UIKitFormItemText>(R.id.itemCUserInfo)?.visibility = View.VISIBLE
        // A missing name shows a prompt in one colour and an existing name in another; either way
        // a click leads to the edit screen.
        if (tradeDetail?.hasOpenId() == true) {
            val customerName = tradeDetail.customerInfo?.customerName
            if (customerName.isNullOrEmpty()) {
                requireView().findViewById<UIKitFormItemText>(R.id.itemCUserInfo)?.text = "去设置"
                requireView().findViewById<UIKitFormItemText>(R.id.itemCUserInfo)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.uikit_color_4))
            } else {
                requireView().findViewById<UIKitFormItemText>(R.id.itemCUserInfo)?.text = customerName
                requireView().findViewById<UIKitFormItemText>(R.id.itemCUserInfo)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.uikit_color_3))
            }
            requireView().findViewById<UIKitFormItemText>(R.id.itemCUserInfo)?.onClick {
                val mercNo = tradeDetail.mercNo
                val stoeNo = tradeDetail.stoeNo
                val payNo = tradeDetail.payNo
                // payNo is checked first because the edit screen needs it; mercNo and stoeNo are
                // checked next, and each failure is logged and toasted.
                if (payNo.isNullOrEmpty()) {
                    toast("交易详情未返回订单号".logW())
                    return@onClick
                }
                if (!mercNo.isNullOrEmpty() && !stoeNo.isNullOrEmpty()) {
                    // When the detail already carries a CustomerInfo, that same object is filled
                    // in and passed on; otherwise a new empty one is.
                    val customerInfo = tradeDetail.customerInfo ?: CustomerInfo()
                    customerInfo.apply {
                        this.payNo = tradeDetail.payNo
                        this.mercNo = mercNo
                        this.stoeNo = stoeNo
                    }
                    findNavController().navigate(R.id.action_transFlowDetailFragment_to_updateCUserFragment,
                            UpdateCUserFragmentArgs(customerInfo).toBundle()
                    )
                } else {
                    toast("交易详情未返回门店信息".logE())
                }
            }
        } else {
            // Without an openid the row is hidden and its click only shows a message instead of
            // navigating.
            requireView().findViewById<UIKitFormItemText>(R.id.itemCUserInfo)?.visibility = View.GONE
            requireView().findViewById<UIKitFormItemText>(R.id.itemCUserInfo)?.onClick {
                "无有效openid，您暂无法查看用户信息".toast()
            }
        }
    }

    /**
     * True only when customerIdFlag is exactly "1"; a null flag gives false.
     */
    private fun TradeDetail.hasOpenId(): Boolean {
        return customerIdFlag == "1"
    }

    /**
     * Permission is decided by AuthorizeConfig from the derived paySourceType, not from paySource
     * directly.
     */
    internal fun TradeDetail.supportStatusSync(): Boolean {
        return AuthorizeConfig.isTradeStatusAllowed(paySourceType)
    }

    internal fun TradeDetail.supportRefund(): Boolean {
        return AuthorizeConfig.isRefundAllowed(paySourceType)
    }

    /**
     * paySource "10" maps to "2"; every other value, null included, maps to "1".
     */
    private val TradeDetail.paySourceType: String
        get() = when (paySource) {
            "10" -> {
                "2"
            }
            else -> {
                "1"
            }
        }

    /**
     * The icon is shown only for pending or processing trades, so a reload after the status
     * settles hides it again.
     */
    internal fun updateStatusLoadingButton(transStatus: TypeValue?, tradeDetail: TradeDetail) {
        if (transStatus == TransStatusAnnotation.STATUS_PENDING || transStatus == TransStatusAnnotation.STATUS_PROCESSING) {
            requireView().findViewById<ImageView>(R.id.trans_status_refresh_icon).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.trans_status_refresh_icon).onClick {
                // Runs only when no animator exists or the previous one has ended, so clicks
                // during a query are ignored.
                if (mLoadingAnimator == null || !mLoadingAnimator!!.isRunning) {
                    val animator =
                            ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.trans_status_refresh_icon),
                                    "rotation", 0f, 359f
                            )
                    animator.repeatCount = ObjectAnimator.INFINITE
                    animator.duration = 1000
                    animator.interpolator = LinearInterpolator()
                    mLoadingAnimator = animator
                    mLoadingAnimator?.start()
                    // A null payNo is sent as an empty string; the spinner keeps turning until
                    // tradeStatusResult emits or onArgumentError posts false.
                    viewModel.queryTransStatus(tradeDetail.payNo ?: "", tradeDetail)
                }
            }
        } else {
            requireView().findViewById<ImageView>(R.id.trans_status_refresh_icon).visibility = View.GONE
        }
    }

    /**
     * Pay and pre-auth types get the amount and time labels for a trade; refund and revoke types
     * get the refund labels; the time value is transTime in both cases.
     */
    internal fun updateTransDescAndTransTime(transType: TypeValue?, it: TradeDetail) {
        if (transType == TransTypeAnnotation.TYPE_PAY
                || transType == TransTypeAnnotation.TYPE_PRE_AUTH
                || transType == TransTypeAnnotation.TYPE_PRE_AUTH_COMPLETE) {
            requireView().findViewById<TextView>(R.id.tvTransDesc)?.setText("交易金额(元)")
            requireView().findViewById<UIKitFormItemText>(R.id.itemTransTime)?.let { item ->
                item.setLabel("交易时间")
                item.text = it.transTime
            }
        } else if (transType == TransTypeAnnotation.TYPE_PART_REFUND
                || transType == TransTypeAnnotation.TYPE_FULL_REFUND
                || transType == TransTypeAnnotation.TYPE_REVOKE
                || transType == TransTypeAnnotation.TYPE_PRE_AUTH_REVOKE
                || transType == TransTypeAnnotation.TYPE_PRE_AUTH_COMPLETE_REVOKE) {
            requireView().findViewById<TextView>(R.id.tvTransDesc)?.setText("退款金额(元)")
            requireView().findViewById<UIKitFormItemText>(R.id.itemTransTime)?.let { item ->
                item.setLabel("退款时间")
                item.text = it.transTime
            }
        }
    }

    /**
     * Only refunds, revokes and pre-auth completion revokes get a minus sign; pay, pre-auth,
     * pre-auth revoke, unknown and null types get none.
     */
    internal fun updateItemTransFee(transType: TypeValue?, it: TradeDetail) {
        val symbol = if (transType == TransTypeAnnotation.TYPE_PAY
                || transType == TransTypeAnnotation.TYPE_PRE_AUTH_COMPLETE) {
            ""
        } else if (transType == TransTypeAnnotation.TYPE_PART_REFUND
                || transType == TransTypeAnnotation.TYPE_FULL_REFUND
                || transType == TransTypeAnnotation.TYPE_REVOKE
                || transType == TransTypeAnnotation.TYPE_PRE_AUTH_COMPLETE_REVOKE) {
            "-"
        } else if (transType == TransTypeAnnotation.TYPE_PRE_AUTH) {
            ""
        } else if (transType == TransTypeAnnotation.TYPE_PRE_AUTH_REVOKE) {
            ""
        } else {
            ""
        }
        //交易手续费
        val feeValue = yuan2formatYuan(it.transFee)
        // A zero fee drops the sign, so a full refund with no fee shows "0.00元" instead of
        // "-0.00元".
        val finalSymbol = if (feeValue == "0.00") "" else symbol
        requireView().findViewById<UIKitFormItemText>(R.id.itemTransFee)?.text = "$finalSymbol$feeValue" + "元"
    }

    /**
     * The animator repeats without end and targets the icon of this view, so it is cancelled here
     * and cleared so that a new view starts with no query marked as running.
     */
    override fun onDestroyView() {
        mLoadingAnimator?.cancel()
        mLoadingAnimator = null
        super.onDestroyView()
    }

    /**
     * Posting false while a status query is spinning lets the tradeStatusResult observer end the
     * animator without showing the success toast.
     */
    override fun onArgumentError(errorMsg: String) {
        super.onArgumentError(errorMsg)
        if (mLoadingAnimator != null && mLoadingAnimator!!.isRunning) {
            viewModel.tradeStatusResult.value = false
        }
    }
}
