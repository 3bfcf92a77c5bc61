/*
 * Asks for the open status of the shop keeper service on the home page. The request carries no
 * caller data: it gets the shared device, user and version fields and is signed over its JSON
 * tree. It is sent through service.shopKeeperStatus. The dispatched result is stored in hzgStatus,
 * and that property is cached.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.home.HzgStatusReq
import com.alberix.huilaidian.merchant.utils.deviceId
import com.alberix.huilaidian.merchant.utils.ipAddress
import kotlinx.coroutines.launch

/**
 * 首页开通掌柜通状态
 */
fun MainViewModel.getHzgOpenStatus() {
    apiLaunch { // the 401 of a request with no user is handled there, not thrown on the main thread
        // No body is set here, so reqDetail ends as "{}" unless HzgStatusReq already carries one.
        val hzgStatusReq = HzgStatusReq()
        // Common request fields, then the signature over the request's JSON tree
        hzgStatusReq.ipAddress = ipAddress ?: "192.168.1.118"
        hzgStatusReq.deviceType = "0"
        val userInfo = UserManager.getAppUserInfo()
        UserManager.withApplication(RequestInitializer(hzgStatusReq, userInfo))
        hzgStatusReq.version = "3.0.39".substringBefore("-debug")
        hzgStatusReq.deviceId = deviceId
        if (hzgStatusReq.reqBody != null) {
            hzgStatusReq.reqDetail = Gson().toJson(hzgStatusReq.reqBody)
            hzgStatusReq.reqBody = null
        }
        if (hzgStatusReq.reqDetail.isNullOrEmpty()) {
            hzgStatusReq.reqDetail = "{}"
        }
        hzgStatusReq.signType = "03"
        hzgStatusReq.signValue = null
        val jsonTree = Gson().toJsonTree(hzgStatusReq)
        // The signature covers the tree taken after signValue was nulled and is then stored back;
        // any field changed after this line would not be covered by it.
        hzgStatusReq.signValue = RequestSigner.sign(jsonTree, null)
        val response = service.shopKeeperStatus(hzgStatusReq)
        dispatchApiEvent(response) {
            hzgStatus.value = it
            setCache(this@getHzgOpenStatus::hzgStatus)
        }
    }
}
