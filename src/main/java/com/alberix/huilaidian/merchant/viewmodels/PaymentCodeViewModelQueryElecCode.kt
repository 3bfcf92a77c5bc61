/*
 * Builds a QueryElecCodeReq with device, user and version fields, sets its JSON payload and signs
 * it, then awaits the service call and passes the response to QueryElecCodeHandler on success. The
 * request is signed twice: once over the initial payload and again after the merchant parameters
 * replace it, so only the second signature is sent.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.operator.QueryElecCodeParams
import com.alberix.huilaidian.merchant.apiservice.operator.QueryElecCodeReq
import com.alberix.huilaidian.merchant.apiservice.operator.QueryElecCodeResp

suspend fun PaymentCodeViewModel.queryElecCode(mrchInfo: MrchInfo, cacheKey: String) {
    val service = service
    val req = QueryElecCodeReq().apply {
        // A null IP address falls back to the fixed address.
        ipAddress = com.alberix.huilaidian.merchant.utils.getIpAddress() ?: "192.168.1.118"
        deviceType = "0"
        val info = UserManager.getAppUserInfo()
        UserManager.withApplication(RequestInitializer(this, info))
        // substringBefore returns the whole string when the delimiter is absent, so version is
        // "3.0.39".
        version = "3.0.39".substringBefore("-debug")
        deviceId = com.alberix.huilaidian.merchant.utils.getDeviceId()
        if(this.reqBody != null){
            this.reqDetail = Gson().toJson( this.reqBody)
            this.reqBody = null
        }
        if(this.reqDetail.isNullOrEmpty()){
            this.reqDetail = "{}"
        }
        this.signType = "03"
        // Gson skips null fields by default, so clearing signValue keeps any earlier signature out
        // of the signed JSON.
        this.signValue = null
        this.signValue = RequestSigner.sign(Gson().toJsonTree(this), null)

        // reqBody was already cleared above, so the else branch runs and supplies the payload.
        if(this.reqBody != null){
            this.reqDetail = Gson().toJson( this.reqBody)
            this.reqBody = null
        }else{
            // 商户编号
            this.reqDetail = Gson().toJson( QueryElecCodeParams().apply {
                mercNo = mrchInfo.stoeId
            })
        }
        if(this.reqDetail.isNullOrEmpty()){
            this.reqDetail = "{}"
        }
        this.signType = "03"
        this.signValue = null
        // The payload changed after the first signing, so the request is signed again and this
        // value replaces the earlier one.
        this.signValue = RequestSigner.sign(Gson().toJsonTree(this), null)
    }
    val resp: QueryElecCodeResp = service.queryElecCode(req)
    run {
        resp.dispatchApiEvent(onSuccess = QueryElecCodeHandler(this) )
    }
}
