/*
 * Builds a StoreQrPicReq from the given parameters, fills device, user and version fields, and
 * signs it. It then awaits the service call and, on success, publishes the returned picture URL to
 * qrPicUrlLiveData.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.beans.StoreQrPicReq
import com.alberix.huilaidian.merchant.apiservice.beans.StoreQrPicReqParam
import com.alberix.huilaidian.merchant.apiservice.beans.StoreQrPicResp

suspend fun PaymentCodeViewModel.requestStoreQrPic(storeQrPicReqParam: StoreQrPicReqParam) {
    val service = service
    val req = StoreQrPicReq().apply {
        reqBody = storeQrPicReqParam
        ipAddress = com.alberix.huilaidian.merchant.utils.getIpAddress() ?: "192.168.1.118"
        deviceType = "0"
        val info = UserManager.getAppUserInfo()
        UserManager.withApplication(RequestInitializer(this, info))
        version = "3.0.39".substringBefore("-debug")
        deviceId = com.alberix.huilaidian.merchant.utils.getDeviceId()
        // The parameters are moved into reqDetail as JSON and reqBody is cleared, so the
        // parameters appear only as that JSON string when signed.
        if(this.reqBody != null){
            this.reqDetail = Gson().toJson( this.reqBody)
            this.reqBody = null
        }
        if(this.reqDetail.isNullOrEmpty()){
            this.reqDetail = "{}"
        }
        this.signType = "03"
        this.signValue = null
        this.signValue = RequestSigner.sign(Gson().toJsonTree(this), null)
    }
    val resp: StoreQrPicResp = service.requestStoreQrPic(req)
    run {
        // A null success payload publishes null.
        resp.dispatchApiEvent(onSuccess = {
            qrPicUrlLiveData.value = it?.qrPicUrl
        })
    }

}
