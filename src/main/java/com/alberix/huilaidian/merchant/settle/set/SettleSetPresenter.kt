/*
 * Loads, changes and checks merchant settlement settings for a SettleSetView and reports every
 * outcome back to that view. modifySettle runs a type query and an exame query together and hands
 * the merged response to the view, setModifyCallback submits a change of settlement type, and
 * setLoading fetches the merchants available to the current user type. Every subscription goes
 * through addDisposable with this presenter, and all calls are put on applySchedulers before they
 * are subscribed.
 */
package com.alberix.huilaidian.merchant.settle.set

import com.alberix.huilaidian.merchant.kext.addDisposable
import com.alberix.huilaidian.merchant.kext.applySchedulers
import com.alberix.huilaidian.merchant.kext.subscribeResult
import com.alberix.huilaidian.merchant.settle.trans.MerchantParams
import com.alberix.huilaidian.merchant.settle.trans.ModifySettleParams
import com.alberix.huilaidian.merchant.settle.trans.ModifySettleReq
import com.alberix.huilaidian.merchant.settle.trans.QueryExameReq
import com.alberix.huilaidian.merchant.settle.trans.QueryExameRsp
import com.alberix.huilaidian.merchant.settle.trans.QueryTypeAndExameResult
import com.alberix.huilaidian.merchant.settle.trans.QueryTypeAndExameRsp
import com.alberix.huilaidian.merchant.settle.trans.QueryTypeReq
import com.alberix.huilaidian.merchant.settle.trans.QueryTypeRsp
import com.alberix.huilaidian.merchant.settle.trans.SettleApi
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.api.CustomSubscriber
import com.newland.satrpos.starposmanager.api.RetrofitService
import com.newland.satrpos.starposmanager.base.BasePresenter
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class SettleSetPresenter : BasePresenter<SettleSetView>(), ISettleSetPresenter {
    /**
     * retrofitService is used only for the merchant check in setLoading, while transApi serves the
     * settlement query and modify calls.
     */
    private val retrofitService = RetrofitService.getInstance()
    private val transApi = SettleApi.instance()


    /**
     * 同时发起 QueryType 和 QueryExame 请求，合并结果后交给视图
     */
    override fun modifySettle(mrchNo: String) {
        val queryTypeReq = QueryTypeReq()
        // The same MerchantParams instance is the request body of both queries, so both ask about
        // the same merchant number.
        val params = MerchantParams(mrchNo)
        queryTypeReq.reqBody = params
        val queryTypeObservable = transApi.queryType(queryTypeReq)
        val queryExameReq = QueryExameReq()
        queryExameReq.reqBody = params
        val queryExameObservable = transApi.queryExame(queryExameReq)
        // zip emits only once both queries have answered, and an error from either one goes
        // straight to onError. The result code and message come from the type query when it
        // failed, otherwise from the exame query. Both bodies are always kept, even null ones.
        val combineObservable = Observable.zip(queryTypeObservable, queryExameObservable,object : BiFunction<QueryTypeRsp,QueryExameRsp,QueryTypeAndExameRsp>{
            override fun apply(type: QueryTypeRsp, exame: QueryExameRsp): QueryTypeAndExameRsp {
                val rsp = QueryTypeAndExameRsp()
                if (!type.isSuccess){
                    rsp.retMsg = type.retMsg
                    rsp.retCode = type.retCode
                }else{
                    rsp.retMsg = exame.retMsg
                    rsp.retCode = exame.retCode
                }
                rsp.respBody = QueryTypeAndExameResult(type.respBody,exame.respBody)
                return rsp
            }

        })
        // onNext forwards the merged response without checking its retCode, so the view has to
        // tell success from failure, while transport errors arrive through showNetworkError
        // instead.
        addDisposable(combineObservable.applySchedulers().subscribeResult(mView, onNext = { t ->
            mView?.onQueryTypeAndExame(t)
            false
        },
                onError = { e ->
                    mView?.showNetworkError(e)
                    false
                }),this)
    }

    /**
     * 修改结算方式
     */
    override fun setModifyCallback(init: ModifySettleParams.() -> Unit) {
        val req = ModifySettleReq()
        val params = ModifySettleParams()
        // The caller's receiver lambda fills a fresh params object, and any field it does not set
        // stays an empty string.
        params.init()
        req.reqBody = params
        addDisposable(transApi.modifySettle(req).applySchedulers().subscribeResult(mView, onNext = { t ->
            if (t.isSuccess && t.respBody?.isSuccess == true){
                mView.showModifyPendingDialog()
            } else {
                // If the outer call fails, its retMsg is shown; if it succeeds but the body does
                // not, for example a body with respCode "999999", the body's respMsg is shown, and
                // a null body yields a null message.
                val retMsg = when(t.isSuccess){
                    false -> t.retMsg
                    true -> if (t.respBody?.isSuccess == true) "系统异常" else t.respBody?.respMsg
                }
                mView.showToast(retMsg)
            }
            false
        }, onError = { e ->
            mView.showSubmitError(e)
            false
        }), this)

    }

    /**
     * 按当前用户类型查询可用商户列表
     */
    override fun setLoading(loading: Boolean) {
        // The merchant check is keyed only by the logged-in user's type under "usr_typ".
        val merParams = mapOf(
                "usr_typ" to MyApplication.user.type
        )
        val observableCheckMer = retrofitService.checkMer(merParams)
                .applySchedulers()
        val subscriber = object : CustomSubscriber<CheckMerRspBean>(mView, mGuid) {
            override fun onStart() {}
            // A null error text falls back to the generic system error message.
            override fun onError(s: String?) {
                mView?.showMessage(s?:"系统异常")
            }

            override fun onCompleted() {}
            override fun onSuccess(checkMerRspBean: CheckMerRspBean?) {
                // Only the repCode "000000" counts as success, and a null bean fails this test and
                // reaches the repMsg branch.
                if (checkMerRspBean?.repCode == "000000") {
                    val checkMerList = checkMerRspBean.mercList
                    // A success with a null or empty merchant list is reported as a message, not
                    // as an empty load.
                    if (checkMerList!=null && checkMerList.isNotEmpty()) {
                        mView?.onMerchantsLoaded(checkMerList)
                    } else {
                        mView?.showMessage("没有可用商户")
                    }
                } else {
                    mView?.showMessage(checkMerRspBean?.repMsg?: "系统异常")
                }
            }
        }
        // The subscriber is registered before subscribe is called, so it is already tracked when
        // the request starts.
        addDisposable(subscriber, this)
        observableCheckMer.subscribe(subscriber)
    }
}
