/*
 * Fetches the merchant's real-name verification info and exposes it through three LiveData fields.
 * Inside apiLaunch, fetchRealNameVerifiedInfo fills the request header fields, moves the body into
 * reqDetail as a JSON string and signs the request with RequestSigner. It then rebuilds reqDetail,
 * signs again and calls the service. The response callback writes realName, idCard and
 * verifyStatus, so observers see no value until the callback runs.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.TAUserOperationType
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.verified.RealNameVerifiedReq
import com.alberix.huilaidian.merchant.apiservice.verified.RealNameVerifiedReqParam
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.utils.userOperate

/**
 * 实名认证 viewModel
 */
class RealNameVerifiedViewModel : BaseViewModel() {

    val realName: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val idCard: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val verifyStatus: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    fun fetchRealNameVerifiedInfo() {
        apiLaunch {

            val req = RealNameVerifiedReq()

            // Common request header fields
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val info = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, info))
            // No "-debug" suffix is present, so substringBefore returns the whole string,
            // "3.0.39".
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = getDeviceId()
            // The body travels only as a JSON string in reqDetail; clearing reqBody keeps it out
            // of the tree that gets signed.
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Nulling signValue keeps the old signature out of the signing input, since Gson omits
            // null fields by default.
            req.signValue = null
            val jsonTree: JsonElement = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)

            // Request detail falls back to an empty parameter object, then the request is signed again
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                val param = RealNameVerifiedReqParam::class.java.newInstance()
                req.reqDetail = Gson().toJson(param)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            val signedTree: JsonElement = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(signedTree, null)

            // A null response sets all three LiveData fields to null through the safe calls.
            dispatchApiEvent(service.getRealNameVerifiedInfo(req)) { verifiedInfo ->
                realName.value = verifiedInfo?.realName
                idCard.value = verifiedInfo?.idCard
                verifyStatus.value = verifiedInfo?.verifyStatus
                userOperate(TAUserOperationType.SET) { properties ->
                    properties.put("verifyStatus", verifiedInfo?.verifyStatus)
                }
            }
        }
    }
}
