/*
 * Fetches the current user's profile and publishes it through userInfo. queryUserInfo builds and
 * signs the request in the same steps as the bank-list requests: address, device data, version,
 * body as JSON, then the signature last.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.user.UserInfo
import com.alberix.huilaidian.merchant.apiservice.user.UserInfoReq
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class UserViewModel : BaseViewModel() {

    val userInfo by lazy { MutableLiveData<UserInfo>() }

    fun queryUserInfo() {
        apiLaunch {
            // Only the value handed to the dispatchApiEvent callback reaches userInfo, and it is
            // passed on without any null handling.
            service.queryUserInfo(UserInfoReq().also { req ->
                req.ipAddress = getIpAddress() ?: "192.168.1.118"
                req.deviceType = "0"
                val info = UserManager.getAppUserInfo()
                if (info?.isCheckedIn == true) UserManager.withApplication(RequestInitializer(req, info))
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
                // the signature is computed over the request without a sign value
                req.signValue = null
                val jsonTree = Gson().toJsonTree(req)
                // Signing must remain the final step, because the JSON tree reflects every field
                // already set on the request.
                req.signValue = RequestSigner.sign(jsonTree, null)
            }).dispatchApiEvent { userInfo.value = it }
        }
    }

}
