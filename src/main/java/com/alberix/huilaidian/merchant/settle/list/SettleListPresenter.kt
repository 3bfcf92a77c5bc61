/*
 * Presenter for a settlement list screen: it fetches one flow's detail, a filtered list of
 * settlement flows, and the current user's merchants, reporting each result to the view. Flow
 * lists pass through MonthAmtMapper before ioMain, so month totals are attached to each flow
 * before the view sees them. The merchant list is cached in merchants after the first non-empty
 * fetch, and later calls reuse it. Every subscription is tied to this presenter through
 * bindPresenter.
 */
package com.alberix.huilaidian.merchant.settle.list

import com.alberix.huilaidian.merchant.http.ApiResult
import com.alberix.huilaidian.merchant.kext.bindPresenter
import com.alberix.huilaidian.merchant.kext.handleResult
import com.alberix.huilaidian.merchant.kext.ioMain
import com.alberix.huilaidian.merchant.settle.trans.MonthAmt
import com.alberix.huilaidian.merchant.settle.trans.SettleApi
import com.alberix.huilaidian.merchant.settle.trans.SettleFlow
import com.alberix.huilaidian.merchant.settle.trans.SettleFlowParams
import com.alberix.huilaidian.merchant.settle.trans.SettleFlowReq
import com.alberix.huilaidian.merchant.settle.trans.SettleFlowRsp
import com.alberix.huilaidian.merchant.settle.trans.SettleSingleFlowParams
import com.alberix.huilaidian.merchant.settle.trans.SettleSingleFlowReq
import com.alberix.huilaidian.merchant.settle.trans.SettleSingleFlowRsp
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.api.CustomSubscriber
import com.newland.satrpos.starposmanager.api.RetrofitService
import com.newland.satrpos.starposmanager.base.BasePresenter
import com.newland.satrpos.starposmanager.model.MerchantBean
import com.newland.satrpos.starposmanager.model.UserBean
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean

import io.reactivex.functions.Function

class SettleListPresenter : BasePresenter<SettleListView2>(), ISettleListPresenter {
    //当前用户的商户列表
    private var merchants: List<MerchantBean>? = null
    private val service: SettleApi = SettleApi.create()
    private val retrofitService: RetrofitService = RetrofitService.getInstance()

    /**
     * 查询单笔流水详情
     */
    override fun loadSettleList(cashNo: String) {
        // The only input is cashNo, wrapped in SettleSingleFlowParams, and on success the respBody
        // goes to onDetailSuccess.
        service.settleSingleFlow(
                SettleSingleFlowReq().apply {
                    reqBody = SettleSingleFlowParams(cashNo)
                }
        ).ioMain().handleResult<SettleSingleFlowRsp, SettleSingleFlowRsp>(mView,
                onSuccess = { _: ApiResult<SettleSingleFlowRsp>, rsp: SettleSingleFlowRsp ->
                    mView?.onDetailSuccess(rsp.respBody)
                    false
                }
        ).bindPresenter(this)
    }

    /**
     * 请求流水
     * @param params 参数配置器
     */
    override fun setListCallback(params: SettleFlowParams.() -> Unit) {
        // Failure and error both end in onQueryFailed, so the view cannot tell a server rejection
        // from a transport error.
        service.settleFlow(
                SettleFlowReq().apply {
                    // The caller's lambda fills a fresh SettleFlowParams on every call, so one
                    // query's filters never carry over into the next.
                    this.reqBody = SettleFlowParams().apply(params)
                }
        ).map(MonthAmtMapper).ioMain().handleResult<SettleFlowRsp, SettleFlowRsp>(
                mView,
                onFailure = { _: ApiResult<SettleFlowRsp>, _: String, _: String ->
                    mView?.onQueryFailed()
                    false
                },
                onError = { _: ApiResult<SettleFlowRsp>, _: Throwable ->
                    mView?.onQueryFailed()
                    false
                },
                onSuccess = { _: ApiResult<SettleFlowRsp>, rsp: SettleFlowRsp ->
                    mView?.onQuerySuccess(rsp.respBody)
                    false
                }
        ).bindPresenter(this)
    }

    /**
     * When b is false the fetch runs silently to fill the cache: the base onStart is skipped, and
     * no message or picker is shown. hideProgress is still called.
     */
    override fun setRefreshing(b: Boolean) {
        if (merchants.isNullOrEmpty()) {
            val user: UserBean = MyApplication.user
            val mrchListObservable = retrofitService.checkMer(
                    mapOf("usr_typ" to user.type)
            )
            val observable = mrchListObservable.ioMain()
            val subscriber = object : CustomSubscriber<CheckMerRspBean>(mView, mGuid) {

                override fun onStart() {
                    if (b) {
                        super.onStart()
                    }
                }

                override fun onError(s: String?) {
                    mView?.hideProgress()
                    if (b) {
                        mView?.showMessage(s ?: "系统异常")
                    }
                }

                override fun onSuccess(t: CheckMerRspBean?) {
                    mView?.hideProgress()
                    // Only a repCode equal to "000000" takes the success path. Any other code, or
                    // a null t, shows repMsg or the fallback text when b is true.
                    if (t?.repCode == "000000") {
                        if (t.mercList.isNullOrEmpty()) {
                            if (b) {
                                mView?.showMessage("没有可用商户")
                            }
                        } else {
                            // The list is cached only when it is non-empty, so an empty reply
                            // leads to a new request on the next call.
                            merchants = t.mercList
                            if (b) {
                                mView?.showMerchantPicker(t.mercList)
                            }
                        }

                    } else {
                        if (b) {
                            mView?.showMessage(t?.repMsg ?: "系统异常")
                        }
                    }
                }
            }
            // The subscriber is bound before subscribe, so it is tied to the presenter before any
            // callback can run.
            subscriber.bindPresenter(this)
            observable.subscribe(subscriber)
        } else {
            if (b) {
                // merchants is non-null here because the isNullOrEmpty check was false.
                mView?.showMerchantPicker(merchants!!)
            }
        }
    }

    /**
     * It mutates the response in place, setting monthAmt on each flow whose month appears in
     * monthAmts.
     */
    private object MonthAmtMapper : Function<SettleFlowRsp, SettleFlowRsp> {
        override fun apply(rsp: SettleFlowRsp): SettleFlowRsp {
            val monthAmts: List<MonthAmt> = rsp.respBody?.monthAmts
                    ?: emptyList()
            // Maps month to settleAmt. Entries with an empty month or amount are skipped, and a
            // later duplicate month overwrites an earlier one.
            val months = mutableMapOf<String, String>()
            monthAmts.map {
                if (!it.month.isNullOrEmpty() && !it.settleAmt.isNullOrEmpty()) {
                    months[it.month!!] = it.settleAmt!!
                }
            }

            val settleFlows: List<SettleFlow> = rsp.respBody?.settleFlows
                    ?: emptyList()

            settleFlows.map {
                try {
                    // The month key is the first six characters. If settleDate is shorter than
                    // six, substring throws and settleTime is tried, then "" is used. If
                    // settleDate is null, no exception occurs, settleTime is not tried, and the
                    // flow is left unchanged.
                    it.settleDate?.substring(0, 6)
                } catch (e: Exception) {
                    try {
                        it.settleTime?.substring(0, 6)
                    } catch (e: Exception) {
                        ""
                    }
                }?.let { month ->
                    if (months.containsKey(month)) {
                        // A flow whose key has no entry keeps its existing monthAmt.
                        it.monthAmt = months[month]
                    }
                }
            }
            // The same object is returned, now carrying the filled monthAmt values.
            return rsp
        }

    }

}
