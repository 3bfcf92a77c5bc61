/*
 * Runs a merchant's phone-number change: it requests SMS codes, checks the old number, and chains
 * three service calls whose outcome is posted to one-shot LiveData fields. Every request goes
 * through executeApp, which fills shared fields, serializes the business parameters built by a
 * lambda into reqDetail, and signs the request through signDetail. In modifyMrchPhone the steps
 * must run in order, because the final submit reuses incomLogNo and mrchNo from the first
 * response.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.getUserInfo
import com.alberix.huilaidian.merchant.signRequest
import com.alberix.huilaidian.merchant.withUserSession
import com.alberix.huilaidian.merchant.apiservice.MobileModifyParams
import com.alberix.huilaidian.merchant.apiservice.MobileModifyReq
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.SmsCodeReq
import com.alberix.huilaidian.merchant.apiservice.SmsCodeReqParam
import com.alberix.huilaidian.merchant.apiservice.annotation.SmsCodeType
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchModifyApplicationReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchModifyApplicationReqParam
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchSubmitReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchSubmitReqParam
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class MrchPhoneModifyViewModel : BaseViewModel() {

    /**
     * Set to true only when checkOldPhone succeeds; that method posts nothing here on failure.
     */
    val oldPhoneCheckResult by lazy {
        OnceLiveData<Boolean>()
    }
    val mrchPhoneModifyResult by lazy {
        OnceLiveData<Boolean>()
    }
    val mrchPhoneModifyEvent by lazy {
        // Holds a success flag and the server message, posted once per modifyMrchPhone attempt by
        // whichever step ends the chain.
        OnceLiveData<Pair<Boolean, String>>()
    }

    /**
     * 获取验证码
     */
    fun getSmsCode(phone: String, smsCodeType: SmsCodeType = SmsCodeType.MODIFY_PHONE): MutableLiveData<Boolean> {
        val smsCodeResult = MutableLiveData<Boolean>()
        apiLaunch {
            service.getSmsCode(
                SmsCodeReq().executeApp<SmsCodeReq, SmsCodeReqParam> {
                    mobileNo = phone
                    type = smsCodeType.code
                }
            ).dispatchApiEvent(
                onFail = { failCode, failReason ->
                    com.elvishew.xlog.XLog.i("手机号：$phone, ${smsCodeType.desc} 验证码获取失败($failCode: $failReason)")
                    smsCodeResult.value = false
                }
            ) {
                smsCodeResult.value = true
            }
        }
        // Each call returns its own LiveData, so an observer receives only this request's result.
        return smsCodeResult
    }

    /**
     * 检查原手机号
     */
    fun checkOldPhone(phone: String, verifyCode: String) {
        apiLaunch {
            service.mobileModify(
                MobileModifyReq().executeApp<MobileModifyReq, MobileModifyParams> {
                    mobileNo = phone
                    this.verifyCode = verifyCode
                    busType = "1"
                }
            ).dispatchApiEvent {
                oldPhoneCheckResult.value = true
            }
        }
    }

    /**
     * 修改商户手机号
     */
    fun modifyMrchPhone(mrchNo: String, newPhone: String, verifyCode: String) {
        apiLaunch {
            val req1 = service.merchantModifyApplication(
                MerchModifyApplicationReq().executeApp<MerchModifyApplicationReq, MerchModifyApplicationReqParam> {
                    this.mercNo = mrchNo
                }
            )
            // On failure the message is posted first, and the response still goes through
            // dispatchApiEvent with an empty success block; the return stops the later calls.
            if (!req1.isSuccess) {
                mrchPhoneModifyEvent.value = Pair(false, req1.message())
                req1.dispatchApiEvent { }
                return@apiLaunch
            }

            val req = service.mobileModify(
                MobileModifyReq().executeApp<MobileModifyReq, MobileModifyParams> {
                    mobileNo = newPhone
                    this.verifyCode = verifyCode
                    busType = "2"
                    modifyType = "2"
                    mercNo = mrchNo
                }
            )

            if (!req.isSuccess) {
                mrchPhoneModifyEvent.value = Pair(false, req.message())
                req.dispatchApiEvent { }
                return@apiLaunch
            }

            val req2 = service.mercSubmit(
                MerchSubmitReq().executeApp<MerchSubmitReq, MrchSubmitReqParam> {
                    // These ids come from the first call's response body; if that body is null,
                    // the submit is sent with null ids.
                    incomLogNo = req1.respBody?.incomLogNo
                    this.mrchNo = req1.respBody?.mrchNo
                }
            )
            if (!req2.isSuccess) {
                mrchPhoneModifyEvent.value = Pair(false, req2.message())
                req2.dispatchApiEvent { }
            } else {
                // Only this branch sets mrchPhoneModifyResult, so it fires only when all three
                // calls succeed.
                mrchPhoneModifyEvent.value = Pair(true, req2.message())
                mrchPhoneModifyResult.value = true
            }
            // Reached only when the submit step has run, however it ends; the early returns above
            // skip it.
            uiEvent.dismissLoading()
        }
    }
}

/**
 * 填充公共请求字段并签名，请求体为空时由 [block] 构造业务参数
 */
private inline fun <R : NewPublicReq<*>, reified P : Any> R.executeApp(block: P.() -> Unit): R {
    val signKey: String? = null
    ipAddress = getIpAddress() ?: "192.168.1.118"
    deviceType = "0"
    val userInfo = getUserInfo()
    withUserSession { token ->
        this.tokenId = token
        // userInfo is read before the session block, so userNo is null when no user info is
        // stored.
        userNo = userInfo?.usrNo
    }
    // With no "-debug" in the string, substringBefore returns its second argument, so version is
    // "3.0.39".
    version = "3.0.39".substringBefore("-debug", "3.0.39")
    deviceId = getDeviceId()
    // The first pass moves any existing reqBody into reqDetail and clears reqBody.
    signDetail(null)
    if (reqBody == null) {
        // Builds P through its no-argument constructor by reflection, applies block, and stores
        // the JSON as reqDetail.
        reqDetail = Gson().toJson(P::class.java.newInstance().apply(block))
    }
    // Signs again so that the signature covers the final reqDetail.
    signDetail(signKey)
    return this
}

/**
 * 将请求体转为 reqDetail 后对整个请求签名
 */
private fun NewPublicReq<*>.signDetail(signKey: String?) {
    if (reqBody != null) {
        reqDetail = Gson().toJson(reqBody)
        reqBody = null
    }
    // An empty or missing detail becomes "{}", so the signed JSON always carries an object.
    if (reqDetail.isNullOrEmpty()) {
        reqDetail = "{}"
    }
    signType = "03"
    // signValue is reset to the key before the JSON tree is built, so no earlier signature is
    // signed; a null key leaves the field out, because Gson skips nulls by default.
    signValue = signKey
    val jsonTree = Gson().toJsonTree(this)
    signValue = signRequest(jsonTree, signKey)
}
