/*
 * Builds, signs and sends two merchant requests: one asks for an SMS verification code and one
 * submits real-name authentication. Each method fills the same envelope fields (IP address, device
 * type, user number when logged in, version, device ID), moves any body into a JSON detail string,
 * then signs a JSON tree of the whole request with sign type "03". SMS results go to a shared
 * Boolean LiveData, and authentication results go to a one-shot pair of success flag and message.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.apiservice.SmsCodeReq
import com.alberix.huilaidian.merchant.apiservice.SmsCodeReqParam
import com.alberix.huilaidian.merchant.apiservice.annotation.SmsCodeType
import com.alberix.huilaidian.merchant.apiservice.realname.RealNameAuthReq
import com.alberix.huilaidian.merchant.apiservice.realname.RealNameAuthReqParam
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.getUserInfo
import com.alberix.huilaidian.merchant.runIfLogin
import com.alberix.huilaidian.merchant.signRequest
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class RealNameAuthViewModel: BaseViewModel() {

    /**
     * Lazily created once and returned by every getSmsCode call, so observers of an earlier call
     * also receive later results.
     */
    private val smsCodeResult by lazy { MutableLiveData<Boolean>() }
    /**
     * Holds (success, message): the message is empty on success and the server message on failure.
     */
    val authSuccess by lazy { OnceLiveData<Pair<Boolean, String>>() }

    /**
     * 获取短信验证码
     */
    fun getSmsCode(smsCodeType: SmsCodeType, mobileNo: String): MutableLiveData<Boolean> {
        apiLaunch {

            val req = SmsCodeReq()
            // Falls back to a fixed address when getIpAddress returns null.
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val info = getUserInfo()
            runIfLogin {
                req.userNo = info?.usrNo
            }
            // The string has no "-debug", so substringBefore returns the default and the version
            // is "3.0.39".
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = getDeviceId()
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            // An empty detail becomes "{}", so the signed data always carries an object string.
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Cleared before building the tree, since Gson omits null fields by default and the
            // old signature must not be part of the signed data.
            req.signValue = null
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = signRequest(jsonTree, null)

            // Sign again once the SMS parameters are in the request detail
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // Puts the SMS type code and mobile number into the detail, and the request is
                // re-signed over it, replacing the first signature.
                req.reqDetail = Gson().toJson(SmsCodeReqParam::class.java.newInstance().also { model ->
                    model.type = smsCodeType.code
                    model.mobileNo = mobileNo
                })
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            val signedTree = Gson().toJsonTree(req)
            req.signValue = signRequest(signedTree, null)

            // On failure this logs the number and type and posts false; on success it posts true.
            service.getSmsCode(req).dispatchApiEvent(onFail = { code, msg ->

                XLog.i("手机号：$mobileNo, ${smsCodeType.desc} 验证码获取失败($code: $msg)")

                smsCodeResult.value = false
            }) {

                smsCodeResult.value = true
            }
        }

        return smsCodeResult
    }

    fun realNameAuth(param: RealNameAuthReqParam) {
        apiLaunch {

            // The parameter goes in as the body so that the step below serializes it into the
            // detail.
            val req = RealNameAuthReq().also { it.reqBody = param }
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val info = getUserInfo()
            runIfLogin {
                req.userNo = info?.usrNo
            }
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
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
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = signRequest(jsonTree, null)

            val resp = service.realNameAuth(req)
            resp.dispatchApiEvent {

                authSuccess.value = true to ""
            }

            // The dispatch above only handles success, so a failed response posts false with the
            // server message.
            if (!resp.isSuccess()) {

                authSuccess.value = false to resp.message()
            }
        }
    }
}
