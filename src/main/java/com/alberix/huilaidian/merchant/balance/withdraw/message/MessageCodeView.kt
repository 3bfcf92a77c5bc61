package com.alberix.huilaidian.merchant.balance.withdraw.message

import com.alberix.huilaidian.merchant.balance.trans.CashRsp
import com.alberix.huilaidian.merchant.base.BaseView

/** The message-code step of a withdrawal: the code sent, the withdrawal's answer, or why it failed. */
interface MessageCodeView : BaseView {
    fun createMessagePresenter(): IMessagePresenter

    fun showToast(reason: String)

    fun startCountdown()

    fun onWithdrawResult(cashRsp: CashRsp)

    fun onWithdrawError(e: Throwable)

    fun onMsgCodeInvalid()
}
