/*
 * Requests an SMS verification code for a mobile number and reports the outcome through LiveData.
 * The request is filled with device, network and user details, and its payload is serialized into
 * reqDetail. It is then signed with RequestSigner over its Gson JSON tree before being sent. The
 * fail or success branch of the response sets the shared result to false or true.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.apiservice.SmsCodeReq
import com.alberix.huilaidian.merchant.apiservice.SmsCodeReqParam
import com.alberix.huilaidian.merchant.apiservice.annotation.SmsCodeType
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.fillUserInfo
import com.alberix.huilaidian.merchant.withCurrentMerchant

/**
 * <p>
 *     功能描述：微信联合登录ViewModel
 * </p>
 */
class WeChatUnionLoginFragmentViewModel: BaseViewModel() {
    /**
     * 登录协议是否勾选
     */
    val protocolIsCheck by lazy { MutableLiveData<Boolean>(true) }

    private val smsCodeResult by lazy { MutableLiveData<Boolean>() }

    /**
     * 获取短信验证码
     */
    fun requestSmsCode(mobileNo: String, smsCodeType: SmsCodeType): MutableLiveData<Boolean> {
        apiLaunch {
            val service = this@WeChatUnionLoginFragmentViewModel.service
            val req = SmsCodeReq()
            val signKey: String? = null
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            withCurrentMerchant { merchant ->
                req.fillUserInfo(userInfo, merchant)
            }
            // 去掉版本号中的 -debug 后缀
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
            // Gson leaves null fields out by default, so clearing signValue keeps any earlier
            // signature out of the tree that is signed.
            req.signValue = signKey
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // The payload carries the mobile number and the type's code. It replaces
                // reqDetail, so the request is signed again below, over the final detail.
                val param = SmsCodeReqParam::class.java.newInstance()
                param.mobileNo = mobileNo
                param.type = smsCodeType.code
                req.reqDetail = Gson().toJson(param)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = signKey
            val signTree = Gson().toJsonTree(req)
            // signKey is null here too. This second signature is the one sent, since it overwrites
            // the one computed in the first pass.
            req.signValue = RequestSigner.sign(signTree, signKey)
            val smsCodeResp = service.getSmsCode(req)
            smsCodeResp.dispatchApiEvent(
                onFail = { failCode, failReason ->
                    XLog.i("手机号：${mobileNo}, ${smsCodeType.desc} 验证码获取失败(${failCode}: ${failReason})")
                    smsCodeResult.value = false
                },
                onSuccess = {
                    smsCodeResult.value = true
                }
            )
        }
        // The same LiveData is returned on every call. A new observer therefore first receives the
        // last stored result, which may come from an earlier request.
        return smsCodeResult
    }
}
