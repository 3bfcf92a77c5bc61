/*
 * Fetches the home page summary amounts for one trade date. It wraps the date in a HomeAmt body,
 * fills the shared request fields and signs the request. It then calls service.statisticsAmt. The
 * dispatched result is written to homeAmtRespBody, and that property is cached.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.home.HomeAmt
import com.alberix.huilaidian.merchant.apiservice.home.HomeAmtReq
import com.alberix.huilaidian.merchant.utils.deviceId
import com.alberix.huilaidian.merchant.utils.ipAddress
import kotlinx.coroutines.launch

/**
 * 首页汇总
 * @param tradeDate String? 日期
 */
fun MainViewModel.getHomePageStatisticsAmt(tradeDate: String?) {
    apiLaunch { // the 401 of a request with no user is handled there, not thrown on the main thread
        val data = HomeAmt().apply {
            this.tradeDate = tradeDate
        }
        val req = HomeAmtReq().apply {
            reqBody = data
        }
        // Common request fields, then the signature over the request's JSON tree
        req.ipAddress = ipAddress ?: "192.168.1.118"
        req.deviceType = "0"
        val userInfo = UserManager.getAppUserInfo()
        UserManager.withApplication(RequestInitializer(req, userInfo))
        // No "-debug" occurs in "3.0.39", so substringBefore returns the whole string and version
        // becomes "3.0.39".
        req.version = "3.0.39".substringBefore("-debug")
        req.deviceId = deviceId
        // The body goes out as a JSON string in reqDetail and is then cleared, so the signed tree
        // holds that string instead of a nested object.
        if (req.reqBody != null) {
            req.reqDetail = Gson().toJson(req.reqBody)
            req.reqBody = null
        }
        if (req.reqDetail.isNullOrEmpty()) {
            req.reqDetail = "{}"
        }
        req.signType = "03"
        // Nulling signValue first keeps any earlier signature out of the tree being signed; every
        // other field must be final before this step.
        req.signValue = null
        val jsonTree = Gson().toJsonTree(req)
        req.signValue = RequestSigner.sign(jsonTree, null)
        val response = service.statisticsAmt(req)
        dispatchApiEvent(response) {
            homeAmtRespBody.value = it
            setCache(this@getHomePageStatisticsAmt::homeAmtRespBody)
        }
    }
}
