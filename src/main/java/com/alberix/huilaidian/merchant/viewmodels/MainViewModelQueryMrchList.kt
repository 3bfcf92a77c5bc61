/*
 * Builds a merchant-list query, signs it with RSA and sends it from the main view model, then
 * hands the response to QueryMrchListCallback through dispatchApiEvent.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchListReq
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.signedByRSA
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

internal suspend fun MainViewModel.queryMrchListRequest() {
    val req = MrchListReq()
    getIpAddress()?.let { req.ipAddress = it } ?: run {

        req.ipAddress = "192.168.1.118"
    }
    req.deviceType = "0"
    val info = UserManager.getAppUserInfo()
    UserManager.withApplication(RequestInitializer(req, info))
    // No "-debug" suffix is present here, so substringBefore returns the whole string, "3.0.39".
    req.version = "3.0.39".substringBefore("-debug")

    req.deviceId = getDeviceId()
    // the request body is sent as a JSON string in reqDetail
    if (req.reqBody != null) {
        req.reqDetail = Gson().toJson(req.reqBody)
        req.reqBody = null
    }
    if (req.reqDetail.isNullOrEmpty()) {
        req.reqDetail = "{}"
    }
    req.signType = "03"
    // signValue is cleared before serializing so the signature is computed over the request
    // without any earlier signature, since Gson leaves null fields out of the tree by default.
    req.signValue = null
    val jsonTree = Gson().toJsonTree(req)
    req.signValue = jsonTree.signedByRSA(null)

    val resp = service.mrchList(req)
    resp.dispatchApiEvent {
        QueryMrchListCallback()(it)
    }
}
