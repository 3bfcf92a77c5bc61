package com.alberix.huilaidian.merchant.balance.withdraw.detail

import com.alberix.huilaidian.merchant.balance.trans.CashDetailRsp
import com.alberix.huilaidian.merchant.base.BaseView

/** A bill's detail, or why it could not be loaded. */
interface WithdrawDetailView : BaseView {
    fun showDetail(t: CashDetailRsp)

    fun onLoadFailed(t: Throwable)
}
