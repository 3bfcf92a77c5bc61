/*
 * Makes the two network calls behind the withdrawal screen: a settle-info query for a merchant
 * number, and a settle-cash submission. Each request is wrapped in its Req envelope and run
 * through ioToMain. subscribeTo hands the result to the view, and bindTo ties the subscription to
 * this presenter. A null respBody is replaced with an empty result object, so the view always
 * receives a non-null value.
 */
package com.alberix.huilaidian.merchant.settle.pick

import com.alberix.huilaidian.merchant.balance.trans.IBalanceService
import com.alberix.huilaidian.merchant.kext.bindTo
import com.alberix.huilaidian.merchant.kext.ioToMain
import com.alberix.huilaidian.merchant.kext.subscribeTo
import com.alberix.huilaidian.merchant.settle.trans.MerchantParams
import com.alberix.huilaidian.merchant.settle.trans.QuerySettleInfoReq
import com.alberix.huilaidian.merchant.settle.trans.QuerySettleInfoResult
import com.alberix.huilaidian.merchant.settle.trans.SettleApi
import com.alberix.huilaidian.merchant.settle.trans.SettleCashParams
import com.alberix.huilaidian.merchant.settle.trans.SettleCashReq
import com.alberix.huilaidian.merchant.settle.trans.SettleCashResult
import com.newland.satrpos.starposmanager.base.BasePresenter
import com.newland.satrpos.starposmanager.utils.ToastUtils

class SettlePickPresenter : BasePresenter<ISettlePickView>(), ISettlePickPresenter {

    private val settleService = SettleApi.newService()
    private val balanceService = IBalanceService.newService()


    /**
     * 申请提现-请求数据
     */
    override fun submitPick(mrchId: String) {
        // Sends only the merchant number as mercNo. The activity passes an empty string when
        // merc_id is null.
        settleService.querySettleInfo(QuerySettleInfoReq().apply {
            reqBody = MerchantParams(
                    mercNo = mrchId
            )

        }).ioToMain().subscribeTo(mView) { settleInfo ->
            mView.showSettleInfo(settleInfo.respBody ?: QuerySettleInfoResult())
            false
        }.bindTo(this)

    }

    /**
     * 提现-提交
     */
    override fun setPickCallback(init: (SettleCashParams) -> Unit) {
        // The caller's init lambda fills a fresh SettleCashParams. On failure, the progress
        // indicator is hidden and the error reason is shown as a toast.
        settleService.settleCash(SettleCashReq().apply {
            reqBody = SettleCashParams().apply { init.invoke(this) }
        }).ioToMain().subscribeTo(mView, onError = { _, reason ->
            mView.hideProgress()
            ToastUtils.show(reason)
            true
        }) { settleCashRsp ->
            mView.showSettleResult(settleCashRsp.respBody ?: SettleCashResult())
            false
        }.bindTo(this)

    }
}
