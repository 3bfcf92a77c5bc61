/*
 * Shows the withdrawal explanation page using settleMrchInfo from
 * SettlePickDescriptionFragmentArgs. It fills the layout with the accepted time window, the
 * per-transaction, daily and monthly limits and the fee rate. When isD0Loading is set, it also
 * shows an arrival-time notice. Each limit goes through amountLimit, which shows an empty value as
 * nothing and a negative one as 不限制.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.toDoubleYuan

/**
 * 提现说明
 */
class SettlePickDescriptionFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init {
            setTitle("提现说明")
        }

        // A missing arguments bundle is replaced with an empty one, so how an absent
        // settleMrchInfo is handled is left to fromBundle.
        val args: SettlePickDescriptionFragmentArgs =
            SettlePickDescriptionFragmentArgs.fromBundle(arguments ?: Bundle())

        val settleMrchInfo = args.settleMrchInfo

        // 提现时间
        requireView().findViewById<TextView>(R.id.tvTime)?.let {
            val text = "提现业务受理时段为${settleMrchInfo.withdrawTimeStart} - ${settleMrchInfo.withdrawTimeEnd}。"
            it.text = text
        }

        // 提现金额限制说明：单笔、单日、每月的最高提现金额
        requireView().findViewById<TextView>(R.id.tvAmount)?.let {
            it.text = listOf<String>(
                "· 单笔最高提现金额${amountLimit(settleMrchInfo.singleMaxAmt)}\n",
                "· 单日最高提现金额${amountLimit(settleMrchInfo.dayMaxAmt)}\n",
                "· 月最高提现金额${amountLimit(settleMrchInfo.monthMaxAmt)}"
            ).joinToString(separator = "")
        }

        // 手续费说明，形如手续费为提现金额的5.4%，将从提现金额中扣除。
        val rate = (settleMrchInfo.settleRate?.toDoubleYuan() ?: 0.0) / 10
        requireView().findViewById<TextView>(R.id.tvRate)?.let {
            it.text = "手续费为提现金额的${rate}%，将从提现金额中扣除。"
        }

        // 到账时间说明，形如到账时间为1-2天
        if (args.isD0Loading) {
            // When isD0Loading is false, this view keeps whatever text the layout gives it.
            requireView().findViewById<TextView>(R.id.isD0Loading).text =
                "当前业务状态生效中，申请提现金额预计在1-2天内到达您的结算账户，具体到账时间请以银行通知为准。"
        }
    }

    // 金额说明：空则不显示，负数表示不限制
    private fun amountLimit(amount: String?) = if (amount.isNullOrEmpty()) {
        ""
    } else if (amount.toDoubleYuan() >= 0) {
        "${amount}元"
    } else {
        "不限制"
    }

    override fun layoutResId(): Int = R.layout.fragment_settle_pick_description
}
