/*
 * Serves the withdrawal detail screen with a fixed record after a delay. loadDetail shows the
 * progress indicator and waits three seconds on an Rx timer. It then hides the indicator and
 * passes the view the CashDetailRsp built by createMockDetail. The cashNo argument is not used, so
 * every call shows the same record.
 */
package com.alberix.huilaidian.merchant.balance.test

import com.alberix.huilaidian.merchant.balance.CashStatus
import com.alberix.huilaidian.merchant.balance.CashType
import com.alberix.huilaidian.merchant.balance.trans.CashDetailRsp
import com.alberix.huilaidian.merchant.balance.trans.resp.BillDetailRsp
import com.alberix.huilaidian.merchant.balance.withdraw.detail.IWithdrawDetailPresenter
import com.alberix.huilaidian.merchant.balance.withdraw.detail.WithdrawDetailView
import com.alberix.huilaidian.merchant.base.MBasePresenter
import com.alberix.huilaidian.merchant.kext.applySchedulers
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class TestDetailPresenter : MBasePresenter<WithdrawDetailView>(), IWithdrawDetailPresenter {
    override fun loadDetail(cashNo: String) {
        mView.showProgress()
        // The single emitted value only drives the timer, and the subscriber ignores its content.
        Observable.just(1)
            .delay(3, TimeUnit.SECONDS)
            .applySchedulers()
            .subscribe {
                mView.hideProgress()
                mView.showDetail(createMockDetail())
            }
    }

    private fun createMockDetail(): CashDetailRsp {
        return CashDetailRsp().apply {
            val rspBody = BillDetailRsp()
            rspBody.cashAmt = "88.00"
            // A balance-return type with failed status gives the view a case that also carries an
            // error text in respMsg.
            rspBody.cashType = CashType.BALANCE_RETURN.code
            rspBody.cashStatus = CashStatus.FAIL.code
            rspBody.bankName = "中国工商银行"
            rspBody.cashNo = "12335666"
            rspBody.currentBalance = "1000.00"
            rspBody.cashTime = "2019-10-31 00:00:00"
            rspBody.paymentTime = "2019-10-31 00:00:00"
            rspBody.cashNo = "201910310668001"
            rspBody.originalCashNo = "201910310668001"
            rspBody.respMsg = "银行账户已注销或已修改，银行账户已注销或已修改"
            respBody = rspBody
        }
    }
}
