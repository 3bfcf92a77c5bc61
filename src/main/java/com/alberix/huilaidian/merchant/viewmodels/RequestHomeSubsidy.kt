/*
 * Sends a signed home-subsidy request whose body is a default HomeReportReq, then stores the
 * reply's usedAmt in homeSubsidy and passes that property to setCache.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.home.HomeReportReq
import com.alberix.huilaidian.merchant.apiservice.home.HomeSubsidyReq

internal suspend fun MainViewModel.requestHomeSubsidy() {
    val resp = HomeSubsidyReq().apply {
        // A body is always set here, so the serialization branch below always runs.
        reqBody = HomeReportReq()
        ipAddress = com.alberix.huilaidian.merchant.utils.ipAddress ?: "192.168.1.118"
        deviceType = "0"
        val info = UserManager.getAppUserInfo()
        UserManager.withApplication(RequestInitializer(this, info))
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
        // Nulling signValue before toJsonTree keeps it out of the signed tree, because Gson leaves
        // null fields out by default.
        signValue = null
        val jsonTree = Gson().toJsonTree(this)
        signValue = RequestSigner.sign(jsonTree, null)
    }.let { service.homeSubsidy(it) }
    dispatchApiEvent(resp) {
        // A null reply body leaves homeSubsidy null.
        homeSubsidy.value = it?.usedAmt
        setCache(::homeSubsidy)
    }
}
