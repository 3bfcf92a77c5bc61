/*
 * Answers bill queries synchronously with generated data instead of a network call: queryBills
 * prints the request as JSON, builds a BillRsp with fixed totals and the request's page, and hands
 * it to the view wrapped in a CashListRsp.
 */
package com.alberix.huilaidian.merchant.balance.test

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.balance.main.BalanceView
import com.alberix.huilaidian.merchant.balance.main.IBalancePresenter
import com.alberix.huilaidian.merchant.balance.trans.CashListRsp
import com.alberix.huilaidian.merchant.balance.trans.req.BillReq
import com.alberix.huilaidian.merchant.balance.trans.resp.BillRsp
import com.alberix.huilaidian.merchant.balance.trans.resp.CashInfo
import com.alberix.huilaidian.merchant.base.MBasePresenter

class TestBalancePresenter : MBasePresenter<BalanceView>(), IBalancePresenter {
    override fun queryBills(req: BillReq) {
        println("req = [" + Gson().toJson(req) + "]")
        val billRsp = BillRsp()
        billRsp.totalPay = "10000.00"
        billRsp.totalIncome = "999.00"
        billRsp.cashInfos = ArrayList()
        billRsp.curentPage = req.curentPage.toString()
        billRsp.totalSize = "50"
        // One entry is built per requested row, so a size of 0 or below gives an empty list.
        for (i in 1..req.size) {
            billRsp.cashInfos.add(CashInfo().apply {
                cashAmt = "90.00"
                cashTime = "2019-11-10 15:34"
                // Type and status cycle with i % 4, so rows 1 to 4 get "1", "2", "3" and "0".
                cashType = (i % 4).toString()
                cashStatus = (i % 4).toString()
            })
        }
        mView.showCashList(CashListRsp().apply {
            respBody = billRsp
        })
    }

    override fun refreshBills(req: BillReq) {

    }
}
