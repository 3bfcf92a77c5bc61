/*
 * Builds, signs and sends two requests for binding a merchant, one asking for an SMS verification
 * code and one doing the bind itself, and posts each outcome to one-shot live data that the UI
 * observes. Each method runs inside apiLaunch and fills the common request fields: address, device
 * type, user info through RequestInitializer, version and device id. It then moves any reqBody
 * into the JSON string reqDetail and signs a Gson JSON tree of the whole request with
 * RequestSigner before calling the service. The response goes to dispatchApiEvent together with a
 * success lambda, and for the SMS call also an error lambda.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.SmsCodeReq
import com.alberix.huilaidian.merchant.apiservice.SmsCodeReqParam
import com.alberix.huilaidian.merchant.apiservice.annotation.SmsCodeType
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchantBindReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchantBindReqParam
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchantBindResp
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.utils.deviceId
import com.alberix.huilaidian.merchant.utils.ipAddress

class MrchBindViewModel : BaseViewModel() {
    /**
     * Set to true once the code request succeeds and to false on failure; getSmsCode also returns
     * it, so callers can observe it straight from the call.
     */
    val smsCodeResult by lazy { OnceLiveData<Boolean>() }
    /**
     * The first element is the flag and the second is the response message from the bind call.
     */
    val bindResult by lazy { OnceLiveData<Pair<Boolean, String>>() }

    /**
     * Every call returns the same lazily created instance, so the results of repeated calls all
     * arrive on one LiveData; the code type defaults to MERCH_BIND.
     */
    fun getSmsCode(mobileNo: String, smsCodeType: SmsCodeType = SmsCodeType.MERCH_BIND): OnceLiveData<Boolean> {
        apiLaunch {
            val getSmsCodeReq = SmsCodeReq()
            // When no address can be read, a fixed literal address is sent instead.
            getSmsCodeReq.ipAddress = ipAddress ?: "192.168.1.118"
            getSmsCodeReq.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(getSmsCodeReq, userInfo))
            // substringBefore returns its fallback argument when "-debug" is absent, and the
            // fallback is the same text, so the value here stays whole.
            getSmsCodeReq.version = "3.0.39".substringBefore("-debug", "3.0.39")
            getSmsCodeReq.deviceId = deviceId
            // Any body is serialised into reqDetail and then cleared, so only its string form is
            // part of the signed JSON tree.
            if (getSmsCodeReq.reqBody != null) {
                getSmsCodeReq.reqDetail = Gson().toJson(getSmsCodeReq.reqBody)
                getSmsCodeReq.reqBody = null
            }
            // An empty or null detail is sent as "{}" rather than left blank.
            if (getSmsCodeReq.reqDetail.isNullOrEmpty()) {
                getSmsCodeReq.reqDetail = "{}"
            }
            getSmsCodeReq.signType = "03"
            // The old signature is cleared before the tree is built, so it is not itself part of
            // the signed data.
            getSmsCodeReq.signValue = null
            val sortedJsonTree = Gson().toJsonTree(getSmsCodeReq)
            getSmsCodeReq.signValue = RequestSigner.signParams(sortedJsonTree, null)

            // the request is signed a second time once the SMS parameters are in reqDetail
            if (getSmsCodeReq.reqBody != null) {
                getSmsCodeReq.reqDetail = Gson().toJson(getSmsCodeReq.reqBody)
                getSmsCodeReq.reqBody = null
            } else {
                // newInstance needs a no-argument constructor; the mobile number and the type's
                // code are serialised into reqDetail.
                val getSmsCodeReqParams = SmsCodeReqParam::class.java.newInstance()
                getSmsCodeReqParams.mobileNo = mobileNo
                getSmsCodeReqParams.type = smsCodeType.code
                getSmsCodeReq.reqDetail = Gson().toJson(getSmsCodeReqParams)
            }
            if (getSmsCodeReq.reqDetail.isNullOrEmpty()) {
                getSmsCodeReq.reqDetail = "{}"
            }
            getSmsCodeReq.signType = "03"
            getSmsCodeReq.signValue = null
            val signedJsonTree = Gson().toJsonTree(getSmsCodeReq)
            // This signature replaces the first one and covers the reqDetail that now holds the
            // SMS parameters.
            getSmsCodeReq.signValue = RequestSigner.signParams(signedJsonTree, null)

            val response = service.getSmsCode(getSmsCodeReq)
            // On failure, the mobile number, the type's description and the failure code and
            // reason are logged before false is posted.
            dispatchApiEvent(response, onError = { failCode: String, failReason: String ->
                XLog.i("手机号：$mobileNo, ${smsCodeType.desc} 验证码获取失败($failCode: $failReason)")
                smsCodeResult.value = false
            }) {
                smsCodeResult.value = true
            }
        }
        return smsCodeResult
    }

    /**
     * The given params become reqBody and are turned into reqDetail before signing, and the
     * outcome is posted to bindResult.
     */
    fun mercBind(params: MerchantBindReqParam){
        apiLaunch {
            val merchantBindReq = MerchantBindReq()
            merchantBindReq.reqBody = params
            merchantBindReq.ipAddress = ipAddress ?: "192.168.1.118"
            merchantBindReq.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(merchantBindReq, userInfo))
            merchantBindReq.version = "3.0.39".substringBefore("-debug", "3.0.39")
            merchantBindReq.deviceId = deviceId
            if (merchantBindReq.reqBody != null) {
                merchantBindReq.reqDetail = Gson().toJson(merchantBindReq.reqBody)
                merchantBindReq.reqBody = null
            }
            if (merchantBindReq.reqDetail.isNullOrEmpty()) {
                merchantBindReq.reqDetail = "{}"
            }
            merchantBindReq.signType = "03"
            merchantBindReq.signValue = null
            val sortedJsonTree = Gson().toJsonTree(merchantBindReq)
            merchantBindReq.signValue = RequestSigner.signParams(sortedJsonTree, null)

            val response = service.mercBind(merchantBindReq)
            if(!isBindSuccessful(response)){
                dispatchApiEvent(response) {
                    bindResult.value = true to response.message()
                }
            }
            else bindResult.value = false to response.message()

            // Runs after either branch has posted to bindResult.
            uiEvent.dismissLoading()
        }
    }

    private fun isBindSuccessful(response: MerchantBindResp) = false
}
