/*
 * Builds a signed cash-limit query, sends it with actionCashLimit, and exposes the reply body
 * through a OnceLiveData. queryCashLimit launches the work and returns the same lazily created
 * holder, which the launched block fills. The request goes through common fields and a first
 * signature, then a JSON detail with operate set to "query", then a second signature.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.balance.CashLimitReq
import com.alberix.huilaidian.merchant.apiservice.balance.CashLimitReqBody
import com.alberix.huilaidian.merchant.apiservice.balance.CashLimitRespBody
import com.alberix.huilaidian.merchant.apiservice.balance.CashLimitRsp
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class CashLimitViewViewModel : BaseViewModel() {
    private val _cashLimitResult: OnceLiveData<CashLimitRespBody> by lazy { OnceLiveData<CashLimitRespBody>() }
    /**
     * Private, so outside code reaches the holder only through the LiveData returned by
     * queryCashLimit.
     */
    private fun getCashLimitResult(): OnceLiveData<CashLimitRespBody> = _cashLimitResult
    fun queryCashLimit(): LiveData<CashLimitRespBody> {
        launch {
            val req = CashLimitReq()
            val signKey: String? = null
            // Common request fields, then a first signature
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            // The literal contains no "-debug", so substringBefore returns it unchanged.
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = getDeviceId()
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            // A null or empty detail becomes "{}" before the first signature, so the signed tree
            // always has a detail string.
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = signKey
            val jsonTree: JsonElement = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)
            // Attach the request body and sign again
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // Class.newInstance needs a no-argument constructor on CashLimitReqBody; operate
                // "query" is the only value set here.
                val body = CashLimitReqBody::class.java.newInstance().apply {
                    operate = "query"
                }
                req.reqDetail = Gson().toJson(body)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Cleared first, so the second signature covers the request with the new detail but
            // not the first signature value.
            req.signValue = signKey
            val signedTree: JsonElement = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(signedTree, signKey)
            val rsp: CashLimitRsp = service.actionCashLimit(req)
            dispatchApiEvent(rsp) {
                // A null body is replaced by an empty CashLimitRespBody, so observers never
                // receive null.
                getCashLimitResult().value = it ?: CashLimitRespBody()
            }
        }
        // Each call returns the same instance, so repeated queries feed one observable source.
        return getCashLimitResult()
    }
}
