/*
 * Loads the trade list for the filters in TradeListParams and posts the reply into
 * transFlowListLiveData. queryTradeList builds the request inside apiLaunch. It sets the device
 * fields, the login data through RequestInitializer and the version. Then it serializes the params
 * into reqDetail and signs the whole request.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeListBody
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeListParams
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeListReq
import com.alberix.huilaidian.merchant.getUserInfo
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.runIfLogin
import com.alberix.huilaidian.merchant.signRequest
import com.alberix.huilaidian.merchant.utils.deviceId
import com.alberix.huilaidian.merchant.utils.ipAddress

class SubsidiesTransFlowListViewModel : BaseViewModel(){
    val transFlowListLiveData: MutableLiveData<TradeListBody> by lazy { MutableLiveData() }

    fun queryTradeList(
        params: TradeListParams,
    ): MutableLiveData<TradeListBody> {
        apiLaunch {
            val req = TradeListReq().apply {
                reqBody = params
            }
            req.ipAddress = ipAddress ?: "192.168.1.118"
            req.deviceType = "0"
            val info = getUserInfo()
            runIfLogin {
                UserManager.withApplication(RequestInitializer(req, info))
            }
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = deviceId
            // The body is sent as a JSON string
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                // Cleared so that Gson, which skips nulls by default, does not put the body object
                // into the signed tree beside its string form.
                req.reqBody = null
            }
            // A missing or empty body is still sent and signed as "{}".
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = signRequest(jsonTree, null)
            service.tradeList(req).dispatchApiEvent {
                transFlowListLiveData.value = it
            }
        }
        // Returned immediately. The same instance is shared by every call and by observers of the
        // public property.
        return transFlowListLiveData
    }
}
