package com.alberix.huilaidian.merchant.fragments.subsidies

import com.alberix.huilaidian.merchant.apiservice.balance.CashLimitRespBody
import com.alberix.huilaidian.merchant.utils.toDoubleYuan

internal object CashLimitObserver : (CashLimitRespBody) -> Unit{
    override fun invoke(it: CashLimitRespBody) {
        // These fields are overwritten on every call, so they hold the most recent response's
        // limits.
        WithdrawFragment.singleMaxAmt = it.singleMaxAmt.toDoubleYuan()
        WithdrawFragment.dayMaxAmt = it.dayMaxAmt.toDoubleYuan()
        WithdrawFragment.monthMaxAmt = it.monthMaxAmt.toDoubleYuan()
    }
}
