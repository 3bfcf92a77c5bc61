/*
 * Drives the phone-number change flow: requesting SMS codes, verifying the current number, and
 * submitting the new one. Each public method builds a request, fills the shared fields and signs
 * it through withBaseInfo, then sets its parameters with withParams. withParams signs again, so
 * the final signature covers the parameters. Requests run inside apiLaunch. Results reach the UI
 * through LiveData: a fresh one for each getSmsCode call, and the two shared OnceLiveData fields
 * for the check and modify steps.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.MobileModifyParams
import com.alberix.huilaidian.merchant.apiservice.MobileModifyReq
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.SmsCodeReq
import com.alberix.huilaidian.merchant.apiservice.SmsCodeReqParam
import com.alberix.huilaidian.merchant.apiservice.annotation.SmsCodeType
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class UserPhoneModifyViewModel : BaseViewModel() {

    /**
     * Set to true only when the old-number check succeeds; the lambdas in this class never write
     * false to it.
     */
    val oldPhoneCheckResult by lazy { OnceLiveData<Boolean>() }
    /**
     * Carries a success flag and, on failure, the server message; the success case pairs true with
     * an empty string.
     */
    val userPhoneModifyResult by lazy { OnceLiveData<Pair<Boolean, String>>() }

    /**
     * obtain sms code for [phone].
     */
    fun getSmsCode(phone: String, smsCodeType: SmsCodeType = SmsCodeType.MODIFY_PHONE): MutableLiveData<Boolean> {
        val smsCodeResult = MutableLiveData<Boolean>()
        apiLaunch {
            val req = SmsCodeReq().withBaseInfo()
            req.withParams<SmsCodeReqParam> {
                mobileNo = phone
                type = smsCodeType.code
            }
            // On failure the custom onFail logs the phone, code type and reason, then posts false
            // so the caller still gets a value.
            service.getSmsCode(req).dispatchApiEvent(
                onFail = { failCode, failReason ->
                    XLog.e("手机号：${phone}, ${smsCodeType.desc} 验证码获取失败($failCode: $failReason)")
                    smsCodeResult.value = false
                }
            ) {
                smsCodeResult.value = true
            }
        }
        // Each call returns its own LiveData, before the request completes.
        return smsCodeResult
    }

    fun checkOldPhone(phone: String, verifyCode: String) {
        apiLaunch {
            val req = MobileModifyReq().withBaseInfo()
            req.withParams<MobileModifyParams> {
                mobileNo = phone
                this.verifyCode = verifyCode
                // modifyUserPhone sends busType "2" plus a modifyType to the same mobileModify
                // endpoint, so busType is what separates the two steps.
                busType = "1"
            }
            service.mobileModify(req).dispatchApiEvent {
                oldPhoneCheckResult.value = true
            }
        }
    }

    /**
     * modify user phone number to [newPhone].
     */
    fun modifyUserPhone(newPhone: String, verifyCode: String) {
        apiLaunch {
            val req = MobileModifyReq().withBaseInfo()
            req.withParams<MobileModifyParams> {
                mobileNo = newPhone
                this.verifyCode = verifyCode
                busType = "2"
                modifyType = "1"
            }
            val resp = service.mobileModify(req)
            resp.dispatchApiEvent {
                userPhoneModifyResult.value = true to ""
            }
            // Failure is handled after dispatch: any response that is not a success posts false
            // with resp.message(), so the observer gets a result either way.
            if (!resp.isSuccess()) {
                userPhoneModifyResult.value = false to resp.message()
            }
        }
    }

    /**
     * Fills in the common request fields and signs the request.
     */
    private fun <T : NewPublicReq<*>> T.withBaseInfo(): T {
        // Falls back to a fixed address when getIpAddress returns null.
        ipAddress = getIpAddress() ?: "192.168.1.118"
        deviceType = "0"
        val userInfo = UserManager.getAppUserInfo()
        UserManager.withApplication(RequestInitializer(this, userInfo))
        version = "3.0.39".substringBefore("-debug")
        deviceId = getDeviceId()
        // Moves any typed body into the JSON string field and clears it, so only reqDetail carries
        // parameters into signing.
        if (reqBody != null) {
            reqDetail = Gson().toJson(reqBody)
            reqBody = null
        }
        // This signature is provisional, because withParams replaces reqDetail and signs again.
        signRequest()
        return this
    }

    /**
     * Serializes the request parameters into the request detail and signs the request again.
     */
    private inline fun <reified P : Any> NewPublicReq<*>.withParams(block: P.() -> Unit) {
        // withBaseInfo has already cleared reqBody, so calls here take the else branch and the
        // values set in block are what get serialized.
        if (reqBody != null) {
            reqDetail = Gson().toJson(reqBody)
            reqBody = null
        } else {
            // P needs a public no-argument constructor, since newInstance builds it reflectively
            // before block fills it in.
            reqDetail = Gson().toJson(P::class.java.newInstance().apply(block))
        }
        signRequest()
    }

    private fun NewPublicReq<*>.signRequest() {
        // A null or empty detail is signed as "{}" rather than left blank.
        if (reqDetail.isNullOrEmpty()) {
            reqDetail = "{}"
        }
        signType = "03"
        // Clearing the old signature first keeps it out of the tree being signed, because Gson
        // drops null fields by default.
        signValue = null
        val jsonTree = Gson().toJsonTree(this)
        signValue = RequestSigner.sign(jsonTree, null)
    }
}
