/*
 * Sends two signed requests, one for an SMS verification code and one to cancel the account
 * registration, and reports their outcomes to the UI through LiveData. Each method runs in
 * apiLaunch and fills in the same device and network fields. It signs the request, then writes the
 * method's own parameters into reqDetail and signs again, so the second signature is the one that
 * goes out. The SMS result comes back on the LiveData that getSmsCode returns, and cancellation
 * outcomes come through the two getter methods.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.CancelRegistrationReq
import com.alberix.huilaidian.merchant.apiservice.CancelRegistrationReqParam
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.SmsCodeReq
import com.alberix.huilaidian.merchant.apiservice.SmsCodeReqParam
import com.alberix.huilaidian.merchant.apiservice.annotation.SmsCodeType
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

/**
 * @description: 短信验证码、登录密码 ViewModel
 */
class InputSmsAndPwdViewModel : BaseViewModel() {

    /**
     * Created on first access and shared, so every getSmsCode call returns this same instance:
     * true after a successful send, false after a failure.
     */
    private val smsCodeResult by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Holds the error code and message, as a pair, from a failed cancellation request.
     */
    private val cancelFailMsg by lazy {
        OnceLiveData<Pair<String, String>>()
    }

    private val cancelSuccess by lazy {
        OnceLiveData<Boolean>()
    }

    /**
     * 获取短信验证码
     */
    fun getSmsCode(smsCodeType: SmsCodeType): MutableLiveData<Boolean> {
        apiLaunch {
            val req: NewPublicReq<*> = SmsCodeReq()
            // If getIpAddress returns null, the fixed literal is sent instead, so ipAddress is
            // never null.
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            // UserManager adds user data to the request only when a stored user exists and
            // isCheckedIn is true; a null user skips this step.
            if (userInfo?.isCheckedIn == true) UserManager.withApplication(RequestInitializer(req, userInfo))
            // substringBefore returns the whole string when the delimiter is absent, so "3.0.39"
            // is sent unchanged.
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = getDeviceId()
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            // A null or empty detail becomes "{}", so the tree being signed always has a detail
            // value.
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // The old signature is cleared first so it does not become part of the content being
            // signed.
            req.signValue = null
            val jsonTree: JsonElement = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)
            // 签名后再写入请求参数并重新签名
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // Only when no body is set, a parameter object is made by reflection and carries
                // the code of smsCodeType into reqDetail.
                val param = SmsCodeReqParam::class.java.newInstance().apply {
                    type = smsCodeType.code
                }
                req.reqDetail = Gson().toJson(param)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            val signedJsonTree: JsonElement = Gson().toJsonTree(req)
            // This signature covers reqDetail with the parameters in it and replaces the earlier
            // one.
            req.signValue = RequestSigner.sign(signedJsonTree, null)
            // On failure the type's desc and the code and message are logged and false is posted;
            // on success true is posted.
            service.getSmsCode(req as SmsCodeReq).dispatchApiEvent(onFail = { c: String, m: String ->
                com.elvishew.xlog.XLog.i(" ${smsCodeType.desc} 验证码获取失败($c: $m)")
                smsCodeResult.setValue(false)
            }, onSuccess = {
                smsCodeResult.setValue(true)
            })
        }
        // Returned at once, before the request finishes; the value arrives later.
        return smsCodeResult
    }

    /**
     * 注销失败信息
     */
    @JvmName("cancelFailMsg")
    fun getCancelFailMsg(): OnceLiveData<Pair<String, String>> {
        return cancelFailMsg
    }

    @JvmName("cancelSuccess")
    fun getCancelSuccess(): OnceLiveData<Boolean> {
        return cancelSuccess
    }

    /**
     * Builds and signs the request the same way as getSmsCode, with the verification code and
     * password as parameters, and returns nothing; observe the two getters for the result.
     */
    fun cancelRegistration(verifyCode: String, pwd: String) {
        apiLaunch {
            val req: NewPublicReq<*> = CancelRegistrationReq()
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            if (userInfo?.isCheckedIn == true) UserManager.withApplication(RequestInitializer(req, userInfo))
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = getDeviceId()
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            val jsonTree: JsonElement = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)
            // 签名后再写入请求参数并重新签名
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                val param = CancelRegistrationReqParam::class.java.newInstance().apply {
                    this.verifyCode = verifyCode
                    this.password = pwd
                }
                req.reqDetail = Gson().toJson(param)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            val signedJsonTree: JsonElement = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(signedJsonTree, null)
            // Passes needFailToast = false; the failure code and message go to cancelFailMsg, and
            // success posts true to cancelSuccess.
            service.cancelRegister(req as CancelRegistrationReq)
                .dispatchApiEvent(needFailToast = false, onFail = { code: String, msg: String ->
                    getCancelFailMsg().setValue(Pair(code, msg))
                }, onSuccess = {
                    getCancelSuccess().setValue(true)
                })
        }
    }
}
