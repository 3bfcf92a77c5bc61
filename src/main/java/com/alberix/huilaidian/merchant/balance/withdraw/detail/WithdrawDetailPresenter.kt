/*
 * Loads one cash record by its number and reports the outcome to the bound WithdrawDetailView.
 * Success goes to showDetail, while a server failure and a thrown error both reach onLoadFailed.
 */
package com.alberix.huilaidian.merchant.balance.withdraw.detail

import com.alberix.huilaidian.merchant.net.ApiResult
import com.alberix.huilaidian.merchant.balance.BalanceException
import com.alberix.huilaidian.merchant.balance.trans.CashDetailReq
import com.alberix.huilaidian.merchant.balance.trans.CashDetailRsp
import com.alberix.huilaidian.merchant.balance.trans.IBalanceService
import com.alberix.huilaidian.merchant.apiservice.balance.BillDetailReq
import com.alberix.huilaidian.merchant.base.MBasePresenter
import com.alberix.huilaidian.merchant.kext.toIoMain

 class WithdrawDetailPresenter:MBasePresenter<WithdrawDetailView>(),IWithdrawDetailPresenter {
   private val balanceService = IBalanceService.newService()
    override fun loadDetail(cashNo: String) {
        // The cash number travels nested in reqBody as a BillDetailReq.
        val req = CashDetailReq().apply {
            reqBody = BillDetailReq().apply {
                this.cashNo=cashNo
            }
        }
        balanceService.getCashDetail(req).toIoMain().subscribe (object :ApiResult<CashDetailRsp>(mView){
              override fun onSuccess(t:CashDetailRsp) {
                super.onSuccess(t)
                  this@WithdrawDetailPresenter.mView.showDetail(t)
              }

            // Joins code and reason into one exception message, so code E01 with reason timeout
            // gives E01:timeout. Unlike the other two callbacks, it skips the ApiResult base
            // method, and it does nothing if mView is null.
            override fun onFailure(code: String, reason: String) {
                  this@WithdrawDetailPresenter.mView?.apply {
                      this.onLoadFailed(BalanceException(code+":"+reason))
                  }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                this@WithdrawDetailPresenter.mView.onLoadFailed(e)
            }
        })
    }
}
