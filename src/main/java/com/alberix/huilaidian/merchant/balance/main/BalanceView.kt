package com.alberix.huilaidian.merchant.balance.main

import com.alberix.huilaidian.merchant.balance.trans.BalanceRsp
import com.alberix.huilaidian.merchant.balance.trans.CashListRsp
import com.alberix.huilaidian.merchant.base.BaseView

/** The balance screen as its presenter sees it: the balance, a page of bills, or why either failed. */
interface BalanceView : BaseView {
    fun onBalanceResult(balanceRsp: BalanceRsp)

    fun onCashListResult(cashListRsp: CashListRsp)

    fun onBillsError(e: Throwable)

    fun onBalanceError(e: Throwable?)

    /* the presenter's names for the outcomes above */
    fun showBalance(balanceRsp: BalanceRsp) = onBalanceResult(balanceRsp)

    fun showCashList(cashListRsp: CashListRsp) = onCashListResult(cashListRsp)

    fun showCashError(e: Throwable) = onBillsError(e)

    fun showBalanceError(e: Throwable?) = onBalanceError(e)
}
