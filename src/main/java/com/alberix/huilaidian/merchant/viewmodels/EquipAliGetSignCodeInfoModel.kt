/*
 * Fetches sign-code info for a shop code and equipment serial. loadSignCodeInfo builds a request,
 * moves its body into JSON, signs the request, calls the service inside apiLaunch and posts the
 * result to signCodeInfoResp as a success flag, response param and failure reason.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.home.HomeGetSignCodeInfoReq
import com.alberix.huilaidian.merchant.apiservice.home.HomeGetSignCodeInfoReqParam
import com.alberix.huilaidian.merchant.apiservice.home.HomeGetSignCodeInfoRespParam
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class EquipAliGetSignCodeInfoModel: BaseViewModel() {

    /**
     * Each load sets one value here, and the String is null on success.
     */
    val signCodeInfoResp by lazy { OnceLiveData<Triple<Boolean, HomeGetSignCodeInfoRespParam?, String?>>() }

    fun loadSignCodeInfo(mercNo: String?, devSn: String?) {
        apiLaunch {

            val reqBody = HomeGetSignCodeInfoReqParam().apply {
                internalShopCode = mercNo
                equipSn = devSn
            }

            val req = HomeGetSignCodeInfoReq().apply {
                this.reqBody = reqBody
                ipAddress = getIpAddress() ?: "192.168.1.118"
                deviceType = "0"
                UserManager.withApplication(RequestInitializer(this, UserManager.getAppUserInfo()))
                // This yields the text before "-debug", or the whole string when that marker is
                // absent, so here "3.0.39".
                version = "3.0.39".substringBefore("-debug", "3.0.39")
                deviceId = getDeviceId()
                // The body travels only as JSON in reqDetail. Nulling reqBody keeps it out of the
                // signed tree, because Gson skips null fields by default.
                if (this.reqBody != null) {
                    reqDetail = Gson().toJson(this.reqBody)
                    this.reqBody = null
                }
                // A missing body still sends an empty JSON object.
                if (reqDetail.isNullOrEmpty()) {
                    reqDetail = "{}"
                }
                // The signature is computed over the JSON form of the request with no signValue set
                signType = "03"
                signValue = null
                // The tree captures every field set above, so any field changed after this line
                // would not match signValue.
                val json = Gson().toJsonTree(this)
                signValue = RequestSigner.signParams(json, null)
            }

            val resp = service.getSignCodeInfo(req)
            // On failure, a new param holding only failCode is posted with success false.
            resp.dispatchApiEvent(onFail = { failCode, failReason ->
                val p = HomeGetSignCodeInfoRespParam().apply { this.failCode = failCode }
                signCodeInfoResp.value = Triple(false, p, failReason)
            }) { respParam ->

                signCodeInfoResp.value = Triple(true, respParam, null)
            }
        }
    }
}
