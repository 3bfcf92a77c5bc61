/*
 * Builds a signed device-alias change request, sends it with deviceModify, and reports the outcome
 * through a LiveData pair. modifyDevAlias fills the common fields and signs once. It then puts the
 * serial and alias into reqDetail as JSON and signs again before sending.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.device.ModifyDeviceParams
import com.alberix.huilaidian.merchant.apiservice.device.ModifyDeviceReq
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class BindResultsViewModel : BaseViewModel() {
    /**
     * Created on first access, so getAliasResult and the dispatch block share one instance.
     */
    private val _aliasResult: MutableLiveData<Pair<Boolean, String>> by lazy { MutableLiveData<Pair<Boolean, String>>() }
    fun modifyDevAlias(devSn: String, alias: String) {
        apiLaunch {
            val req = ModifyDeviceReq()
            val signKey: String? = null
            // Common request fields, then a first signature
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = getDeviceId()
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            // A null or empty detail becomes "{}", so the signed JSON always carries a detail
            // string.
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = signKey
            val jsonTree: JsonElement = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)
            // Attach the request body and sign again
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // Class.newInstance needs a no-argument constructor; the two setters give JSON
                // holding devSn and devName.
                val params = ModifyDeviceParams::class.java.newInstance().apply {
                    this.devSn = devSn
                    devName = alias
                }
                req.reqDetail = Gson().toJson(params)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Reset before the tree is built, so the new signature is not computed over the
            // previous one.
            req.signValue = signKey
            val signedTree: JsonElement = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(signedTree, signKey)
            val rsp = service.deviceModify(req)
            dispatchApiEvent(rsp) {
                // The block passed to dispatchApiEvent posts true with an empty message; nothing
                // else here writes this LiveData.
                getAliasResult().value = true to ""
            }
        }
    }

    fun getAliasResult(): MutableLiveData<Pair<Boolean, String>> {
        return _aliasResult
    }
}
