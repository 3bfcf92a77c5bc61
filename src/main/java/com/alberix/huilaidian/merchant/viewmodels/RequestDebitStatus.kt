/*
 * Builds a signed debit-status request, sends it through the view model's service and puts the
 * reply's bound stores into bindStoresInfo. Fields are filled in a set order: device data, then
 * the body serialized into reqDetail, then the sign type, and last the signature over the whole
 * object.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.home.DebitStatusReq
import com.alberix.huilaidian.merchant.apiservice.home.DebitStatusReqParam

internal suspend fun MainViewModel.requestDebitStatus(debitStatusReqParam: DebitStatusReqParam) {
    val resp = DebitStatusReq().apply {
        reqBody = debitStatusReqParam
        // Uses a fixed address when no IP is known.
        ipAddress = com.alberix.huilaidian.merchant.utils.ipAddress ?: "192.168.1.118"
        deviceType = "0"
        val info = UserManager.getAppUserInfo()
        UserManager.withApplication(RequestInitializer(this, info))
        // The string has no "-debug" suffix, so the result is "3.0.39" unchanged.
        version = "3.0.39".substringBefore("-debug")
        deviceId = com.alberix.huilaidian.merchant.utils.deviceId
        // 请求体序列化到 reqDetail 后再签名
        if (reqBody != null) {
            reqDetail = Gson().toJson(reqBody)
            reqBody = null
        }
        if (reqDetail.isNullOrEmpty()) {
            reqDetail = "{}"
        }
        signType = "03"
        // This is cleared before toJsonTree so the signed tree leaves out any old signature,
        // because Gson skips null fields by default.
        signValue = null
        val jsonTree = Gson().toJsonTree(this)
        signValue = RequestSigner.sign(jsonTree, null)
    }.let { service.queryDebitStatus(it) }
    dispatchApiEvent(resp) {
        // A null reply body stores null here. The property reference is then passed to setCache.
        bindStoresInfo.value = it?.bindStores
        setCache(::bindStoresInfo)
    }
}
