/*
 * Loads the data for the balance page. queryBills fetches withdrawal records, while refreshBills
 * fetches the balance and the records together. Both wrap the given BillReq in a CashListReq, run
 * through applySchedulers and subscribeWithView, and are bound to this presenter's lifecycle.
 * Responses go to the view's show methods and failures to its error methods.
 */
package com.alberix.huilaidian.merchant.balance.main

import com.alberix.huilaidian.merchant.balance.BalanceException
import com.alberix.huilaidian.merchant.balance.trans.BalanceReq
import com.alberix.huilaidian.merchant.balance.trans.BalanceRsp
import com.alberix.huilaidian.merchant.balance.trans.CashListReq
import com.alberix.huilaidian.merchant.balance.trans.CashListRsp
import com.alberix.huilaidian.merchant.balance.trans.IBalanceService
import com.alberix.huilaidian.merchant.balance.trans.req.BillReq
import com.alberix.huilaidian.merchant.base.MBasePresenter
import com.alberix.huilaidian.merchant.kext.applySchedulers
import com.alberix.huilaidian.merchant.kext.bindLifecycle
import com.alberix.huilaidian.merchant.kext.subscribeWithView
import com.newland.satrpos.starposmanager.api.SubscriberManager
import io.reactivex.Observable

class BalancePresenter : MBasePresenter<BalanceView>(), IBalancePresenter {

    private val balanceService = IBalanceService.newService()

    /** Ends this presenter's requests still running (the other half of a failed refresh). */
    private fun reset() = SubscriberManager.getInstance().cancel(mGuid)

    override fun queryBills(req: BillReq) {
        val request = CashListReq()
        request.reqBody = req

        // An API-level failure is turned into a BalanceException that carries the reason, so its
        // message can be shown as the error text.
        balanceService.getCashList(request).applySchedulers().subscribeWithView(mView, onApiFailed = { _, reason ->
            mView.hideProgress()
            mView.showCashError(BalanceException(reason))
            true
        }, onFatalError = { err ->
            mView.showCashError(err)
            false
        }) { rsp ->
            mView.showCashList(rsp)
            false
        }.bindLifecycle(this)
    }

    override fun refreshBills(req: BillReq) {
        val balance = balanceService.getBalance(BalanceReq())
        val request = CashListReq()
        request.reqBody = req
        val bills = balanceService.getCashList(request)
        // merge runs both requests at once and emits each response as it arrives, in no fixed
        // order, so the subscriber dispatches on the response type. On a failure, reset cancels
        // the other request before the balance error is shown.
        Observable.merge(balance, bills).applySchedulers().subscribeWithView(mView, onApiFailed = { _, reason ->
            reset()
            mView.showBalanceError(BalanceException(reason))
            true
        }, onFatalError = { err ->
            reset()
            mView.showBalanceError(err)
            false
        }) { rsp ->
            when(rsp) {
                is BalanceRsp -> mView.showBalance(rsp)
                is CashListRsp -> mView.showCashList(rsp)
            }
            false
        }.bindLifecycle(this)
    }
}
