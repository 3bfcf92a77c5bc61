/*
 * Backs an earnings screen by loading the balance, a cash/bill list and a trade type list through
 * `service`, and publishing each result to LiveData. Every request first passes through execSign,
 * which fills the shared request fields, moves reqBody into a JSON reqDetail string and signs the
 * serialized request. Each load method launches a coroutine and hands the response to
 * dispatchApiEvent, whose block writes the LiveData. loadBalance can reuse a cached balance.
 * loadBalanceAndList fetches both the balance and the list, and on failure raises refreshError and
 * an apiEvent message.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.balance.Balance
import com.alberix.huilaidian.merchant.apiservice.balance.BalanceReq
import com.alberix.huilaidian.merchant.apiservice.balance.BillReq
import com.alberix.huilaidian.merchant.apiservice.balance.BillRsp
import com.alberix.huilaidian.merchant.apiservice.balance.CashListReq
import com.alberix.huilaidian.merchant.apiservice.balance.TradeType
import com.alberix.huilaidian.merchant.apiservice.balance.TradeTypeReq
import com.alberix.huilaidian.merchant.apiservice.balance.TradeTypeReqParams
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import java.io.IOException

/**
 * Desc  : 收益主页
 */
class SubsidiesMainViewModel : BaseViewModel() {

    /**
     * Written by loadBalance and loadBalanceAndList; loadBalance re-emits it instead of refetching
     * when hasCache reports it cached.
     */
    val balance: MutableLiveData<Balance> by lazy { MutableLiveData<Balance>() }

    val billRsp: MutableLiveData<BillRsp> by lazy { MutableLiveData<BillRsp>() }

    /**
     * Set to true only by loadBalanceAndList's error handler.
     */
    val refreshError: OnceLiveData<Boolean> by lazy { OnceLiveData<Boolean>() }

    private val bankCardIsBound by lazy { MutableLiveData<Boolean>() }

    /**
     * Returned by queryTradeTypeList before the request finishes, so callers observe it for the
     * later value.
     */
    private val tradeTypeList: MutableLiveData<List<TradeType>> by lazy { MutableLiveData<List<TradeType>>() }

    /**
     * 获取默认分类表
     */
    fun queryTradeTypeList(type: String = "1"): MutableLiveData<List<TradeType>> {
        apiLaunch {
            val rsp = service.queryTradeType(TradeTypeReq().apply {
                execSign(this)
                // 以 TradeTypeReqParams 作为请求参数重新签名
                if (reqBody != null) {
                    reqDetail = Gson().toJson(reqBody)
                    reqBody = null
                } else {
                    // With the default type "1", reqDetail becomes the JSON of a
                    // TradeTypeReqParams whose type is "1", replacing the detail execSign
                    // produced.
                    reqDetail = Gson().toJson(TradeTypeReqParams::class.java.newInstance().apply {
                        this.type = type
                    })
                }
                if (reqDetail.isNullOrEmpty()) {
                    reqDetail = "{}"
                }
                // signValue is cleared before serializing so the signature from execSign is left
                // out of the tree that is signed again.
                signType = "03"
                signValue = null
                signValue = RequestSigner.sign(Gson().toJsonTree(this), null)
            })
            dispatchApiEvent(rsp) {
                tradeTypeList.value = it?.typeList
            }
        }
        return tradeTypeList
    }

    fun loadBalance() {
        if (hasCache(::balance)) {
            // Reassigning the same value re-notifies observers without a network call.
            balance.value = balance.value
        } else apiLaunch {
            val rsp = service.getBalance(BalanceReq().apply {
                execSign(this)
            })
            dispatchApiEvent(rsp) {
                balance.value = it
                // The cache flag is set only inside the dispatch block, after a response has been
                // handled.
                setCache(::balance)
            }
        }
    }

    fun loadBalanceAndList(mParams: BillReq) {
        launch({
            it.printStackTrace();
            refreshError.value = true
            // An IOException is reported as a network error; any other exception is reported as a
            // parsing error.
            apiEvent.value = when (it) {
                is IOException -> ArgumentError("网络过程中异常")
                else -> ArgumentError("数据解析异常")
            }
            true
        }) {
            val balanceDeferred = async {
                service.getBalance(BalanceReq().apply {
                    execSign(this)
                })
            }
            // Each deferred is awaited before the next async starts, so the balance request
            // completes before the list request begins.
            val balanceRsp = balanceDeferred.await()

            val billRspDef = async {
                service.getCashList(CashListReq().apply {
                    reqBody = mParams
                    execSign(this)
                })
            }
            val billRsp = billRspDef.await()

            // Neither LiveData is updated until both responses have arrived.
            dispatchApiEvent(balanceRsp) {
                balance.value = it
            }
            dispatchApiEvent(billRsp) {
                // The qualifier is needed because the local billRsp shadows the property.
                this@SubsidiesMainViewModel.billRsp.value = it
            }
        }


    }

    fun loadCashList(mParams: BillReq) {
        apiLaunch {
            val rsp = service.getCashList(CashListReq().apply {
                reqBody = mParams
                execSign(this)
            })
            dispatchApiEvent(rsp) {
                uiEvent.dismissLoading()
                billRsp.value = it
            }
        }
    }

    /**
     * 填充公共请求字段并签名
     */
    private fun <T> execSign(req: NewPublicReq<T>) {
        req.ipAddress = getIpAddress() ?: "192.168.1.118"
        req.deviceType = "0"
        val userInfo = UserManager.getAppUserInfo()
        UserManager.withApplication(RequestInitializer(req, userInfo))
        // The literal has no "-debug" suffix, so this yields "3.0.39".
        req.version = "3.0.39".substringBefore("-debug")
        req.deviceId = getDeviceId()
        if (req.reqBody != null) {
            // The body is sent as a JSON string in reqDetail rather than as a nested object. An
            // absent detail becomes "{}".
            req.reqDetail = Gson().toJson(req.reqBody)
            req.reqBody = null
        }
        if (req.reqDetail.isNullOrEmpty()) {
            req.reqDetail = "{}"
        }
        req.signType = "03"
        // Cleared before toJsonTree so an earlier signature is not part of the signed data; Gson
        // omits null fields by default.
        req.signValue = null
        val jsonTree = Gson().toJsonTree(req)
        req.signValue = RequestSigner.sign(jsonTree, null)
    }

}
