/*
 * Loads the settlement screen's data for the attached view through two independent requests.
 * loadSettleMain sends the user's type to the merchant check call and passes either the merchant
 * list or a failure message to the view. loadSettleType queries one merchant's balance through
 * SettleApi and passes the response body to the view. Each subscription is tied to this presenter
 * with bindTo.
 */
package com.alberix.huilaidian.merchant.settle

import com.alberix.huilaidian.merchant.kext.bindLoading
import com.alberix.huilaidian.merchant.kext.bindTo
import com.alberix.huilaidian.merchant.kext.schedule
import com.alberix.huilaidian.merchant.settle.trans.BalanceReq
import com.alberix.huilaidian.merchant.settle.trans.MerchantParams
import com.alberix.huilaidian.merchant.settle.trans.SettleApi
import com.alberix.huilaidian.merchant.settle.trans.SettleBalanceRsp
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.api.CustomSubscriber
import com.newland.satrpos.starposmanager.api.RetrofitService
import com.newland.satrpos.starposmanager.base.BasePresenter
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean

class SettleMainPresenter: BasePresenter<SettleMainView>(), ISettleMainPresenter{

    private val retrofitService = RetrofitService.getInstance()
    private val settleApi = SettleApi.create()

    override fun loadSettleMain() {
        val map = mapOf(
                "usr_typ" to MyApplication.user.type
        )

        val observable = retrofitService.checkMer(map).schedule()
        val subscriber = object : CustomSubscriber<CheckMerRspBean>(mView,mGuid){
            override fun onStart() {
            }

            override fun onCompleted() {
            }

            override fun onSuccess(data: CheckMerRspBean?) {
                handleCheckMer(data)
            }

            override fun onError(msg: String?) {
                // When the error arrives without a message, the view still gets the fixed "系统异常"
                // text.
                mView?.onLoadFailed(msg ?: "系统异常")
            }
        }
        subscriber.bindTo(this)
        observable.subscribe(subscriber)

    }

    private fun handleCheckMer(bean: CheckMerRspBean?) {

        // Only a response code of "000000" counts as success; a null bean or any other code shows
        // repMsg, or the fixed fallback when repMsg is null.
        if (bean?.repCode == "000000"){

            // A successful response with a null or empty merchant list is still reported as a
            // failure, so the view never receives an empty list.
            val hasMerList = !bean.mercList.isNullOrEmpty()

            if (hasMerList){
                mView?.onMrchListLoaded(bean.mercList)
            }else{
                mView?.onLoadFailed("没有可用商户")
            }

        }else{
            mView?.onLoadFailed(bean?.repMsg ?: "系统异常")

        }
    }

    override fun loadSettleType(mercNo: String?) {

        val req = BalanceReq()
        // A null merchant number is sent as an empty string rather than cancelling the request.
        req.reqBody = MerchantParams(mercNo ?: "")
        settleApi
                .queryBalance(req)
                .schedule()
                .bindLoading(mView){ rsp ->
                    val balance = rsp.respBody ?: SettleBalanceRsp()
                    mView.onBalanceLoaded(balance)
                    false
                }
                .bindTo(this)

    }
}
