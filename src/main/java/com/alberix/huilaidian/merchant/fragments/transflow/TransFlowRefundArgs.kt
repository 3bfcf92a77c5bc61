package com.alberix.huilaidian.merchant.fragments.transflow

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgs
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.apiservice.beans.RefundInfo
import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail
import com.alberix.huilaidian.merchant.fragments.refund.TransRefundFragmentArgs

/**
 * Refund from a trade's detail: the destination transFlowRefundFragment is TransRefundFragment,
 * opened on the trade's merchant order number and trade number.
 */
data class TransFlowRefundFragmentArgs(val tradeDetail: TradeDetail) : NavArgs {
    fun toBundle(): Bundle = TransRefundFragmentArgs(tradeDetail.orderNo, tradeDetail.payNo).toBundle()
}

/**
 * One refund of a trade: the destination transFlowRefundDetailFragment is TransFlowDetailFragment
 * of the refund itself, without its link back to the original trade.
 */
data class TransFlowRefundDetailFragmentArgs(val refundInfo: RefundInfo) : NavArgs {
    fun toBundle(): Bundle = TransFlowDetailFragmentArgs(refundInfo.refundNo ?: "", false).toBundle()
}

/** Navigates by [action] with the arguments of a generated Args class (its toBundle()). */
fun Fragment.actionTo(@IdRes action: Int, args: NavArgs) =
    findNavController().navigate(action, args.javaClass.getMethod("toBundle").invoke(args) as Bundle)
