/*
 * Queries a merchant's WeChat authentication status and, if that is not yet successful, its WeChat
 * Pay application result, then publishes the results through LiveData. Each request is filled with
 * device and user data and signed once with an empty detail. It is then given the merchant number
 * as its detail and signed again before being sent inside apiLaunch. A successful status alone
 * sets only authResult. Otherwise all three LiveData fields are set when both calls succeed, and
 * any failure is posted to apiEvent as an ApiCodeError.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.wxauth.ApplymentResultReq
import com.alberix.huilaidian.merchant.apiservice.wxauth.ApplymentResultReqParam
import com.alberix.huilaidian.merchant.apiservice.wxauth.WXAuthData
import com.alberix.huilaidian.merchant.apiservice.wxauth.WXAuthStatusData
import com.alberix.huilaidian.merchant.apiservice.wxauth.WXAuthStatusReq
import com.alberix.huilaidian.merchant.apiservice.wxauth.WXAuthStatusReqParam
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class WxAuthViewModel : BaseViewModel() {

    init {
        showLoading = false//默认不展示
        loadingAllowIntercept = true //默认可以拦截请求加载
    }

    val wXAuthStatusData by lazy { MutableLiveData<WXAuthStatusData>() }

    val mWXAuthData by lazy { MutableLiveData<WXAuthData>() }

    /**
     * Holds the status data paired with the application data; the second value is null when the
     * status alone showed success.
     */
    val authResult by lazy { MutableLiveData<Pair<WXAuthStatusData?, WXAuthData?>>() }

    fun queryAuthState(mMrchNo: String) {
        apiLaunch {
            //微信认证状态
            val statusReq = WXAuthStatusReq()
            statusReq.ipAddress = getIpAddress() ?: "192.168.1.118"
            statusReq.deviceType = "0"
            val statusUser = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(statusReq, statusUser))
            statusReq.version = "3.0.39".substringBefore("-debug")
            statusReq.deviceId = getDeviceId()
            // Any body object set by the initializer is moved into reqDetail as JSON so that it is
            // covered by the signature; a null or empty detail becomes "{}".
            if (statusReq.reqBody != null) {
                statusReq.reqDetail = Gson().toJson(statusReq.reqBody)
                statusReq.reqBody = null
            }
            if (statusReq.reqDetail.isNullOrEmpty()) {
                statusReq.reqDetail = "{}"
            }
            statusReq.signType = "03"
            // The old signature is cleared first because Gson leaves null fields out of the tree,
            // so the value being signed never contains its own signature.
            statusReq.signValue = null
            statusReq.signValue = RequestSigner.sign(Gson().toJsonTree(statusReq), null)
            // 填充业务参数后重新签名
            if (statusReq.reqBody != null) {
                statusReq.reqDetail = Gson().toJson(statusReq.reqBody)
                statusReq.reqBody = null
            } else {
                // With no body left, the detail becomes a fresh parameter object holding only the
                // merchant number, which needs the second signature below; newInstance needs a
                // no-argument constructor.
                statusReq.reqDetail = Gson().toJson(WXAuthStatusReqParam::class.java.newInstance().apply { mrchNo = mMrchNo })
            }
            if (statusReq.reqDetail.isNullOrEmpty()) {
                statusReq.reqDetail = "{}"
            }
            statusReq.signType = "03"
            statusReq.signValue = null
            statusReq.signValue = RequestSigner.sign(Gson().toJsonTree(statusReq), null)
            val rsp = service.getWXAuthStatus(statusReq)
            // Only an explicit true returns here. A null body, a failed call or an unauthenticated
            // status all go on to the application query.
            if (rsp.respBody?.isAuthSuccess() == true) {
                authResult.value = Pair(rsp.respBody, null)
                return@apiLaunch
            }
            //微信支付申请状态
            val applymentReq = ApplymentResultReq()
            // This request is prepared and signed twice in the same way as the status request,
            // with ApplymentResultReqParam as its detail.
            applymentReq.ipAddress = getIpAddress() ?: "192.168.1.118"
            applymentReq.deviceType = "0"
            val applymentUser = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(applymentReq, applymentUser))
            applymentReq.version = "3.0.39".substringBefore("-debug")
            applymentReq.deviceId = getDeviceId()
            if (applymentReq.reqBody != null) {
                applymentReq.reqDetail = Gson().toJson(applymentReq.reqBody)
                applymentReq.reqBody = null
            }
            if (applymentReq.reqDetail.isNullOrEmpty()) {
                applymentReq.reqDetail = "{}"
            }
            applymentReq.signType = "03"
            applymentReq.signValue = null
            applymentReq.signValue = RequestSigner.sign(Gson().toJsonTree(applymentReq), null)
            // 填充业务参数后重新签名
            if (applymentReq.reqBody != null) {
                applymentReq.reqDetail = Gson().toJson(applymentReq.reqBody)
                applymentReq.reqBody = null
            } else {
                applymentReq.reqDetail = Gson().toJson(ApplymentResultReqParam::class.java.newInstance().apply { mrchNo = mMrchNo })
            }
            if (applymentReq.reqDetail.isNullOrEmpty()) {
                applymentReq.reqDetail = "{}"
            }
            applymentReq.signType = "03"
            applymentReq.signValue = null
            applymentReq.signValue = RequestSigner.sign(Gson().toJsonTree(applymentReq), null)
            val resp = service.getApplymentResult(applymentReq)

            // Both calls must succeed for anything to be published. If both fail, the status
            // call's code and message are the ones reported.
            if (rsp.isSuccess && resp.isSuccess) {
                wXAuthStatusData.value = rsp.respBody
                mWXAuthData.value = resp.respBody
                authResult.value = Pair(rsp.respBody, resp.respBody)
            } else {
                if (!rsp.isSuccess) apiEvent.value = ApiCodeError(rsp.code(), rsp.message())
                else apiEvent.value = ApiCodeError(resp.code(), resp.message())
            }


        }
    }
}
