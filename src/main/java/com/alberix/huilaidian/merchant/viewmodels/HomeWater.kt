/*
 * Loads the home page list for the given parameters. The caller's HomeWaterListReqParam object is
 * used as the body and goes through the same field filling, body-to-string step and signing as the
 * other home requests. The signed request goes to service.homeWaterList. Only the list inside the
 * result is written to waterList, and that property is cached.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.home.HomeWaterListReq
import com.alberix.huilaidian.merchant.apiservice.home.HomeWaterListReqParam
import com.alberix.huilaidian.merchant.utils.deviceId
import com.alberix.huilaidian.merchant.utils.ipAddress
import kotlinx.coroutines.launch

/**
 * 首页店家刷代清单
 */
fun MainViewModel.getHomeWater(homeWaterListReqParam: HomeWaterListReqParam) {
    apiLaunch { // the 401 of a request with no user is handled there, not thrown on the main thread
        //具体参数配置
        val req = HomeWaterListReq().apply {
            // The parameter object is used as given; it is serialized into reqDetail below, so
            // later changes to it by the caller do not reach the signed request.
            reqBody = homeWaterListReqParam
        }
        // Common request fields, then the signature over the request's JSON tree
        req.ipAddress = ipAddress ?: "192.168.1.118"
        req.deviceType = "0"
        val userInfo = UserManager.getAppUserInfo()
        UserManager.withApplication(RequestInitializer(req, userInfo))
        req.version = "3.0.39".substringBefore("-debug")
        req.deviceId = deviceId
        if (req.reqBody != null) {
            req.reqDetail = Gson().toJson(req.reqBody)
            req.reqBody = null
        }
        // With no body and no earlier reqDetail, the request is signed and sent with "{}" as its
        // detail.
        if (req.reqDetail.isNullOrEmpty()) {
            req.reqDetail = "{}"
        }
        req.signType = "03"
        req.signValue = null
        val jsonTree = Gson().toJsonTree(req)
        req.signValue = RequestSigner.sign(jsonTree, null)
        val response = service.homeWaterList(req)
        dispatchApiEvent(response) {
            // A null result body sets waterList to null through the safe call instead of throwing.
            waterList.value = it?.list
            setCache(this@getHomeWater::waterList)
        }
    }
}
