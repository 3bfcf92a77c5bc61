/*
 * Loads a merchant's store details and publishes the settlement account name. queryMrchInfo builds
 * a DetailStoreInfoReq inside apiLaunch, fills the shared device and user fields, and signs it
 * once. It then writes the merchant number into reqDetail, signs again and sends the request to
 * storeInfoDetail. The reply reaches settleNameLive through dispatchApiEvent, so observers see a
 * value only after the call returns.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.mrch.DetailStoreInfoReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchInfoParams
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class D0FaceViewModel: BaseViewModel() {

    /**
     * Created on first access; it receives the response's settleAccount, or an empty string when
     * the response is null.
     */
    val settleNameLive by lazy { MutableLiveData<String>() }

    var faceEnabled = true //默认可人脸识别

    var accountNo = ""

    fun queryMrchInfo(mercNo: String) {
        apiLaunch {
            val req = DetailStoreInfoReq()
            val signValue: String? = null
            // common request fields
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            // The literal has no "-debug", so substringBefore returns it whole.
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = getDeviceId()
            // A body set during initialization is turned into JSON in reqDetail and then cleared,
            // so only the string form goes into the signed tree.
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = signValue
            val jsonTree = Gson().toJsonTree(req)
            // signValue is null at this point, and Gson leaves null fields out by default, so no
            // signature is part of what gets signed.
            req.signValue = RequestSigner.sign(jsonTree, null)
            // request parameters, then sign again
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // newInstance needs a public no-argument constructor on MrchInfoParams; mercNo is
                // the only field set here.
                req.reqDetail = Gson().toJson(MrchInfoParams::class.java.newInstance().apply {
                    this.mercNo = mercNo
                })
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Clearing the first signature keeps it out of the tree that is signed next.
            req.signValue = signValue
            val signedTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(signedTree, signValue)
            service.storeInfoDetail(req).dispatchApiEvent {
                settleNameLive.value = it?.settleAccount ?: ""
            }
        }
    }

}
