/*
 * Sends this device's push registration id to the backend and, on success, stores it in the saved
 * user info. modifyRegId fills a ModifyRegIdReq with address, device, app and user fields, then
 * signs it twice with RequestSigner. Only the second signature, made over the regId detail, is
 * sent with service.modifyRegId. On success setCache marks the call, so the hasCache check at the
 * top returns early until clearCache empties liveDataCache.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.TAUserOperationType
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.ModifyRegIdParams
import com.alberix.huilaidian.merchant.apiservice.ModifyRegIdReq
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.utils.userOperate

class JPushViewModel : BaseViewModel() {

    init {
        // This flips whatever default BaseViewModel gives rather than setting a fixed value.
        showLoading = !showLoading
        loadingAllowIntercept = true
    }

    fun modifyRegId(regId: String) {
        if (hasCache(::modifyRegId)) return
        apiLaunch {
                val req = ModifyRegIdReq()
                // A fixed address is used when getIpAddress yields null.
                req.ipAddress = getIpAddress() ?: "192.168.1.118"
                req.deviceType = "0"
                val info = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(req, info))
                // substringBefore returns the whole string when "-debug" is absent, so "3.0.39"
                // stays "3.0.39".
                req.version = "3.0.39".substringBefore("-debug")
                req.deviceId = getDeviceId()
                // first pass: common fields are filled and signed with an empty detail
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                }
                // An empty detail becomes "{}", so the signed JSON always holds an object.
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                // signValue is cleared before toJsonTree, so the signature field is not part of
                // the data being signed.
                req.signValue = null
                val unsignRequest = Gson().toJsonTree(req)
                req.signValue = RequestSigner.signParams(unsignRequest, null)
                // second pass: the params are set as detail and the request is signed again
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                } else {
                    val params = ModifyRegIdParams::class.java.newInstance().apply { this.regId = regId }
                    req.reqDetail = Gson().toJson(params)
                }
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                // This resets the first signature, so the tree below carries the regId detail
                // without any signature.
                req.signValue = null
                val unsignDetailRequest = Gson().toJsonTree(req)
                req.signValue = RequestSigner.signParams(unsignDetailRequest, null)
                val resp = service.modifyRegId(req)
                if (resp.isSuccess()) {
                    XLog.i("registrationID == $regId 修改成功")
                    setCache(::modifyRegId)
                    val userInfo = UserManager.getAppUserInfo()
                    // If getAppUserInfo returns null, the regId assignment is skipped and null is
                    // passed to setAppUserInfo.
                    userInfo?.regId = regId
                    UserManager.setAppUserInfo(userInfo)
                    userOperate(TAUserOperationType.SET) { it.put("regId", regId) }
                } else {
                    XLog.d(resp.message())
                }
        }
    }

    fun clearCache() {
        liveDataCache.clear()
    }
}
