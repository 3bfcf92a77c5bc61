/*
 * Asks a merchant e-signature endpoint to send a verification code or to check one, and publishes
 * each outcome as a (success, failure reason) pair in LiveData. Both public calls go through
 * requestESignCode, which fills device and user fields, signs the request with an empty detail,
 * then puts in the business parameters and signs again before calling the service.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.mrch.ESignCodeParams
import com.alberix.huilaidian.merchant.apiservice.mrch.ESignCodeReq
import com.alberix.huilaidian.merchant.apiservice.mrch.ESignCodeResp
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class ESignDialogViewModel : BaseViewModel() {
    /**
     * Created on first access through the getters, then the same instance is returned each time.
     */
    private val esignCodeResult = lazy { MutableLiveData<Pair<Boolean, String>>() }
    private val verifyCodeResult = lazy { MutableLiveData<Pair<Boolean, String>>() }
     /**
      * Type "1" sends a code; success only when the response status is "1", with an empty reason.
      */
     fun getESignCode(mrchNo:String){
        apiLaunch {
            requestESignCode(mrchNo, "1")
                .dispatchApiEvent(onFail = { _, failReason ->
                    getEsignCodeResult().value = Pair(false, failReason)
                }, onSuccess = {
                    getEsignCodeResult().value = Pair(it?.status == "1", "")
                })
        }
    }

    /**
     * Type "2" checks the given code, with the same success rule as sending.
     */
    fun verifyESignCode(mrchNo: String, code: String) {
        apiLaunch {
            requestESignCode(mrchNo, "2", code)
                .dispatchApiEvent(onFail = { _, failReason ->
                    getVerifyCodeResult().value = Pair(false, failReason)
                }, onSuccess = {
                    getVerifyCodeResult().value = Pair(it?.status == "1", "")
                })
        }
    }

    /**
     * 获取验签
     * @param type 参数类型1.发送验证码 传1  2,验证 传2
     * @param mrchNo  商户号
     */
    private suspend fun requestESignCode(
        mrchNo: String, type: String, authCode: String? = null
    ): ESignCodeResp {
        val request = ESignCodeReq()
        // Uses a fixed address when the lookup returns null.
        request.ipAddress = getIpAddress() ?: "192.168.1.118"
        request.deviceType = "0"
        val userInfo = UserManager.getAppUserInfo()
        UserManager.withApplication(RequestInitializer(request, userInfo))
        // substringBefore keeps the text before "-debug", or the whole literal if it is absent, so
        // "3.0.39" stays "3.0.39".
        request.version = "3.0.39".substringBefore("-debug", "3.0.39") //需要去掉-debug
        request.deviceId = getDeviceId()
        //第一次签名,此时还没有业务参数
        if (request.reqBody != null) {
            request.reqDetail = Gson().toJson(request.reqBody)
            request.reqBody = null
        }
        // An empty detail becomes "{}", so the signed JSON always carries a detail.
        if (request.reqDetail.isNullOrEmpty()) {
            request.reqDetail = "{}"
        }
        request.signType = "03"
        // Cleared first so the previous signature is not serialized into the data being signed.
        request.signValue = null
        request.signValue = RequestSigner.signParams(Gson().toJsonTree(request), null)

        if (request.reqBody != null) {
            request.reqDetail = Gson().toJson(request.reqBody)
            request.reqBody = null
        } else {
            // authCode stays null when only sending a code.
            val body = ESignCodeParams()
            body.type = type
            body.mrchNo = mrchNo
            body.authCode = authCode
            request.reqDetail = Gson().toJson(body)
        }
        if (request.reqDetail.isNullOrEmpty()) {
            request.reqDetail = "{}"
        }
        request.signType = "03"
        request.signValue = null
        // This signature covers the business detail and replaces the first one.
        request.signValue = RequestSigner.signParams(Gson().toJsonTree(request), null)

        return service.esignCode(request)
    }

    fun getEsignCodeResult(): MutableLiveData<Pair<Boolean, String>> {
        return esignCodeResult.value
    }

    fun getVerifyCodeResult(): MutableLiveData<Pair<Boolean, String>> {
        return verifyCodeResult.value
    }
}
