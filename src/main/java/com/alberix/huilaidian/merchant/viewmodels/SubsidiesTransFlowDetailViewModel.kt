/*
 * Fetches the detail of one trade by its flow number and publishes it through LiveData.
 * queryDetail builds and signs the request inside apiLaunch, then signs it again after putting the
 * payNo detail in. The dispatched reply is written into tradeDetail, and that same instance is
 * returned at once for callers to observe.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeDetailParams
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeDetailReq
import com.alberix.huilaidian.merchant.getUserInfo
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.runIfLogin
import com.alberix.huilaidian.merchant.signRequest
import com.alberix.huilaidian.merchant.utils.deviceId
import com.alberix.huilaidian.merchant.utils.ipAddress

class SubsidiesTransFlowDetailViewModel : BaseViewModel(){
    private val tradeDetail: MutableLiveData<TradeDetail> by lazy { MutableLiveData<TradeDetail>() }

    /**
     * Returns before the request completes, and every call shares one LiveData. The value arrives
     * only if dispatchApiEvent invokes its callback.
     */
    fun queryDetail(transFlowNo: String): MutableLiveData<TradeDetail> {
        apiLaunch {
            val req = TradeDetailReq()
            req.ipAddress = ipAddress ?: "192.168.1.118"
            req.deviceType = "0"
            val info = getUserInfo()
            runIfLogin {
                UserManager.withApplication(RequestInitializer(req, info))
            }
            // substringBefore yields the fallback when "-debug" is absent, so the constant passes
            // through unchanged. A name ending in -debug would lose that suffix.
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = deviceId
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Cleared before the tree is built so that the old signature is not part of the signed
            // data. Gson leaves out null fields by default.
            req.signValue = null
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = signRequest(jsonTree, null)
            // Fill in the query params and sign the request again
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // The payNo detail replaces the "{}" placeholder, so the signature computed below
                // is the one sent and covers the query.
                val reqDetail = TradeDetailParams::class.java.newInstance().apply {
                    payNo = transFlowNo
                }
                req.reqDetail = Gson().toJson(reqDetail)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            val signedTree = Gson().toJsonTree(req)
            req.signValue = signRequest(signedTree, null)
            service.tradeDetail(req).dispatchApiEvent {
                tradeDetail.value = it
            }
        }
        return tradeDetail

    }

}
