/*
 * Shows the details of one subsidy transaction flow entry. onViewCreated reads the flow number
 * from the navigation arguments and passes it to the view model's queryDetail. It then hands the
 * resulting TradeDetail to updateTradeDetail, which fills the form rows. The transaction type,
 * resolved once from tradeDetail.transType, drives both helpers: it picks the amount and time
 * labels and the sign shown before the fee. Every lookup goes through requireView(), so these
 * helpers must only run while the view exists.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.annotation.TransTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.TypeValue
import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.viewmodels.SubsidiesTransFlowDetailViewModel
import net.welvenia.android.uikit.form.UIKitFormItemText

class SubsidiesTransFlowDetailFragment : BaseFragment() {
    private val viewModel by fragmentViewModels<SubsidiesTransFlowDetailViewModel>()

    override fun layoutResId(): Int {
        return R.layout.fragments_subsidies_transflow_detail
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init { title = "流水详情" }

        // fromBundle throws IllegalArgumentException when transFlowNo is absent or null, so a bad
        // navigation call fails here before any query is made.
        val args = SubsidiesTransFlowDetailFragmentArgs.fromBundle(requireArguments())
        val liveData = viewModel.queryDetail(args.transFlowNo)
        // Observing with viewLifecycleOwner ties the callback to the view that updateTradeDetail
        // reads through requireView().
        liveData.onceFirstObserve(viewLifecycleOwner) { tradeDetail ->
            updateTradeDetail(tradeDetail)
        }
    }

    private fun updateTradeDetail(tradeDetail: TradeDetail) {
        //显示详情内容
        val lineContent = requireView().findViewById<LinearLayout>(R.id.lineContent)
        // The content container is only made visible here, after data has arrived.
        lineContent?.visibility = View.VISIBLE
        //显示 金额
        val tvTransAmt = requireView().findViewById<TextView>(R.id.tvTransAmt)
        tvTransAmt?.text = tradeDetail.transAmt.yuan2formatYuan()
        //显示 流水号
        val itemPayNo = requireView().findViewById<UIKitFormItemText>(R.id.itemPayNo)
        itemPayNo?.text = tradeDetail.payNo
        //显示 商户名称
        val itemMrchName = requireView().findViewById<UIKitFormItemText>(R.id.itemMrchName)
        itemMrchName?.text = tradeDetail.mercName

        //显示备注
        val remark = tradeDetail.remark
        // The remark row is shown only for a non-null, non-empty remark. Otherwise it keeps
        // whatever visibility the layout gives it.
        if (!remark.isNullOrEmpty()) {
            val itemRemark = requireView().findViewById<UIKitFormItemText>(R.id.itemRemark)
            itemRemark?.visibility = View.VISIBLE
            val itemRemarkTip = requireView().findViewById<UIKitFormItemText>(R.id.itemRemark)
            itemRemarkTip?.setChildLabels(listOf(remark))
        }

        // The parameter types of the helpers show this can be null. A null type leaves the type
        // row empty and matches no branch in either helper.
        val transType = TransTypeAnnotation.createByValue(tradeDetail.transType)

        //金额说明和 交易时间/退款时间
        updateTransDescAndTransTime(transType, tradeDetail)

        //交易类型
        val itemTransType = requireView().findViewById<UIKitFormItemText>(R.id.itemTransType)
        itemTransType?.text = transType?.desc ?: ""

        //手续费
        updateItemTransFee(transType, tradeDetail)
    }

    /**
     * Types outside both lists, including null, leave the description and time row exactly as the
     * layout defines them.
     */
    private fun updateTransDescAndTransTime(transType: TypeValue?, tradeDetail: TradeDetail) {
        if (transType == TransTypeAnnotation.TYPE_PAY ||
            transType == TransTypeAnnotation.TYPE_PRE_AUTH ||
            transType == TransTypeAnnotation.TYPE_PRE_AUTH_COMPLETE
        ) {
            val tvTransDesc = requireView().findViewById<TextView>(R.id.tvTransDesc)
            tvTransDesc?.text = "交易金额(元)"
            val itemTransTime = requireView().findViewById<UIKitFormItemText>(R.id.itemTransTime)
            itemTransTime?.setLabel("交易时间")
            itemTransTime?.text = tradeDetail.transTime
        } else if (transType == TransTypeAnnotation.TYPE_PART_REFUND ||
            transType == TransTypeAnnotation.TYPE_FULL_REFUND ||
            transType == TransTypeAnnotation.TYPE_REVOKE ||
            transType == TransTypeAnnotation.TYPE_PRE_AUTH_REVOKE ||
            transType == TransTypeAnnotation.TYPE_PRE_AUTH_COMPLETE_REVOKE
        ) {
            val tvTransDesc = requireView().findViewById<TextView>(R.id.tvTransDesc)
            tvTransDesc?.text = "退款金额(元)"
            val itemTransTime = requireView().findViewById<UIKitFormItemText>(R.id.itemTransTime)
            itemTransTime?.setLabel("退款时间")
            itemTransTime?.text = tradeDetail.transTime
        }
    }

    //显示 手续费
    private fun updateItemTransFee(transType: TypeValue?, tradeDetail: TradeDetail) {
        var transFeeTip: String
        transFeeTip = ""
        // Only the refund and revoke types get a "-" prefix. Payment, pre-authorisation and
        // pre-auth revoke keep an empty prefix.
        if (transType == TransTypeAnnotation.TYPE_PAY || transType == TransTypeAnnotation.TYPE_PRE_AUTH_COMPLETE) {
            transFeeTip = ""
        } else if (transType == TransTypeAnnotation.TYPE_PART_REFUND ||
            transType == TransTypeAnnotation.TYPE_FULL_REFUND ||
            transType == TransTypeAnnotation.TYPE_REVOKE ||
            transType == TransTypeAnnotation.TYPE_PRE_AUTH_COMPLETE_REVOKE
        ) {
            transFeeTip = "-"
        } else if (transType == TransTypeAnnotation.TYPE_PRE_AUTH_REVOKE ||
            transType == TransTypeAnnotation.TYPE_PRE_AUTH
        ) {
            transFeeTip = ""
        }

        // The comparison below works on the formatted string, not the raw number. For example, a
        // full refund whose fee formats to "1.50" shows "-1.50元", while a fee that formats to
        // "0.00" drops the prefix and shows "0.00元".
        val transFeeFormat = tradeDetail.transFee.yuan2formatYuan()
        transFeeTip = if (transFeeFormat != "0.00")
            transFeeTip
        else ""
        val itemTransFee = requireView().findViewById<UIKitFormItemText>(R.id.itemTransFee)
        itemTransFee?.text = "$transFeeTip${transFeeFormat}元"
    }

}
