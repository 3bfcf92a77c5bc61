/*
 * Fetches the merchant's user information for the withdraw screen and passes each outcome to the
 * bound WithdrawView.
 */
package com.alberix.huilaidian.merchant.balance.withdraw

import com.alberix.huilaidian.merchant.balance.trans.IBalanceService
import com.alberix.huilaidian.merchant.balance.trans.UserInfoReq
import com.alberix.huilaidian.merchant.base.MBasePresenter
import com.alberix.huilaidian.merchant.kext.bindTo
import com.alberix.huilaidian.merchant.kext.subscribeResult
import com.alberix.huilaidian.merchant.kext.toIoMain

class WithdrawPresenter:MBasePresenter<WithdrawView>(),IWithdrawPresenter {
    private val balanceService = IBalanceService.newService()
    override fun withdraw() {
        val req = UserInfoReq()
        // The request body is an empty UserInfoReq. A failure code and message go to
        // showErrorPage, a thrown error goes to handleError and the result goes to showUserInfo,
        // with each callback returning false. bindTo(this) ties the subscription to this
        // presenter.
        balanceService.getUserInfo(req).toIoMain().subscribeResult( mView, onFail = { i, s ->
            this@WithdrawPresenter.mView.showErrorPage(i,s)
            false
        }, onError = { t ->
            this@WithdrawPresenter.mView.handleError(t)
            false
        }, onNext = { t ->
            this@WithdrawPresenter.mView.showUserInfo(t)
            false
        }).bindTo(this)
    }
}
