/*
 * Presenter that turns view actions into three service calls and reports results back to mView.
 * loadOperators sends a one-item paging request to operatorList and passes the response fields to
 * showFailure. loadPage sends an operatorSet delete for one operator number and calls showTotal
 * with the caller's position. refresh fetches the merchant list, then each merchant's stores, and
 * collects them into MerchantWithStores entries. Those entries are cached in mrchList, so later
 * refresh calls answer from memory without hitting the network.
 */
package com.alberix.huilaidian.merchant.operatorx

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestBuilder
import com.alberix.huilaidian.merchant.ServiceFactory
import com.alberix.huilaidian.merchant.apiservice.CheckMerBody
import com.alberix.huilaidian.merchant.apiservice.CheckMerParams
import com.alberix.huilaidian.merchant.apiservice.IService
import com.alberix.huilaidian.merchant.apiservice.MerchantBean
import com.alberix.huilaidian.merchant.apiservice.MrchStoresParams
import com.alberix.huilaidian.merchant.apiservice.operator.Operate
import com.alberix.huilaidian.merchant.apiservice.operator.Operator
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorListParams
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorListReq
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorSetReq
import com.alberix.huilaidian.merchant.base.MBasePresenter
import com.alberix.huilaidian.merchant.kext.applySchedulers
import com.alberix.huilaidian.merchant.kext.handlerBiz
import com.alberix.huilaidian.merchant.kext.safeSubscribe
import com.alberix.huilaidian.merchant.operatorx.contract.OperatorListContract
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.api.exception.ExceptionEngine
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 功能：全部操作员
 */
class OperatorListPresenter : MBasePresenter<OperatorListContract.ListView2>(), OperatorListContract.IPresenter {

    /**
     * Created on first access, so each call below shares one service instance.
     */
    private val service: IService by lazy { ServiceFactory.getService() }

    /**
     * Null until refresh gets a non-empty result. Empty results are never stored, so the next
     * refresh asks the server again.
     */
    private var mrchList: List<MerchantWithStores>? = null

    override fun loadOperators() {
        val req = OperatorListReq().apply {
            ipAddress = "192.168.1.118"
            deviceType = "0"
            MyApplication.user?.let {
                userNo = it.userNo
                tokenId = it.token_id
            }
            // No "-debug" is found in "1.0", so substringBefore returns its fallback and version
            // is always "1.0".
            version = "1.0".substringBefore("-debug", "1.0")
        }.apply {
            // Reuses reqBody if one is already set, otherwise builds a fresh instance by
            // reflection; both pageSize and curPage are "1".
            val params = (reqBody ?: OperatorListParams::class.java.newInstance()).apply {
                pageSize = "1"
                curPage = "1"
            }
            // The params are copied into reqDetail as JSON and reqBody is then nulled, so the
            // serialized string is the only copy left on the request.
            reqDetail = Gson().toJson(params)
            reqBody = null
        }
        service.operatorList(req)
            .applySchedulers()
            .handlerBiz(mView, { true }) { rsp ->
                val respBody = rsp.respBody
                // Null fields fall back to "" or 0. For example, a response without latestOperator
                // passes 0 as the third argument.
                mView.showFailure(
                    respBody?.name ?: "", respBody?.mblNo ?: "", respBody?.latestOperator?.toInt() ?: 0,
                    respBody?.jrnNo ?: ""
                )
                false
            }
            .safeSubscribe(this)
    }

    override fun loadPage(position: Int, operatorNo: String) {
        val req = OperatorSetReq().apply {
            ipAddress = "192.168.1.118"
            deviceType = "0"
            MyApplication.user?.let {
                userNo = it.userNo
                tokenId = it.token_id
            }
            version = "1.0".substringBefore("-debug", "1.0")
        }.apply {
            // Builds the same reqBody-or-new pattern as loadOperators, but marks the operator for
            // deletion with Operate.TYPE_DELETE.
            val operator = (reqBody ?: Operator::class.java.newInstance()).apply {
                this.operateNo = operatorNo
                this.operate = Operate.TYPE_DELETE
            }
            reqDetail = Gson().toJson(operator)
            reqBody = null
        }
        service.operatorSet(req)
            .applySchedulers()
            .handlerBiz(mView) {
                // Passes back the caller's position unchanged, so the view can match the result to
                // the row it started from.
                mView?.showTotal(position)
                false
            }
            .safeSubscribe(this)
    }

    override fun refresh(needCallback: Boolean) {
        if (mrchList.isNullOrEmpty()) {
            // The inner flatMap merges store requests as they finish, so the collected list may
            // not follow the order of mercList.
            service.checkMer(
                RequestBuilder.build(CheckMerParams()) { userType = MyApplication.user.type }
            )
                .flatMap(MerchantListFlattener)
                .flatMap { mrch ->
                    service.mrchStoreList(
                        RequestBuilder.build(MrchStoresParams()) { mercId = mrch.mercId }
                    ).map { storesBody -> MerchantWithStores(mrch, storesBody.storeList) }
                }
                .toList()
                .applySchedulers()
                .handlerBiz(mView, { !needCallback }, { list ->
                    mView?.hideProgress()
                    // Only a non-empty list is cached. For example, if two merchants each return
                    // stores, both entries are kept and shown when needCallback is true.
                    if (list != null && list.isNotEmpty()) {
                        mrchList = list
                        if (needCallback) mView.showOperators(list)
                    } else if (needCallback) {
                        mView?.showMessage("没有可用商户")
                    }
                    false
                }, { _, reason ->
                    if (needCallback) mView?.showMessage(reason)
                    !needCallback
                }, { throwable ->
                    mView?.hideProgress()
                    if (needCallback) {
                        val exception = ExceptionEngine.handleException(throwable)
                        mView?.showMessage(exception?.getApiMessage() ?: "系统异常")
                    }
                    needCallback
                }) { false }
                .safeSubscribe(this)
        } else {
            // 商户列表已缓存时直接返回
            if (needCallback) mView?.showOperators(mrchList!!)
        }
    }

    /**
     * A null mercList becomes an empty Observable. toList then emits an empty list, which reaches
     * the "没有可用商户" branch.
     */
    private object MerchantListFlattener : Function<CheckMerBody, Observable<MerchantBean>> {
        override fun apply(body: CheckMerBody): Observable<MerchantBean> {
            return Observable.fromIterable(body.mercList ?: emptyList())
        }
    }
}
