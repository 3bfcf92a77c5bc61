/*
 * Serves the initial load of a PageKeyedDataSource with today's transaction list, calling the view
 * model's service through model.apiSync. It builds and signs a HomeWaterListReq in the same order
 * as the other home requests. It hands back only the records that pass validList and gives no page
 * keys.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.paging.PageKeyedDataSource
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.home.HomeWaterList
import com.alberix.huilaidian.merchant.apiservice.home.HomeWaterListReq
import com.alberix.huilaidian.merchant.apiservice.home.HomeWaterListReqParam
import com.alberix.huilaidian.merchant.utils.nowDate

internal class StaffHomeWaterLoader(private val model: MainViewModel) {

    /**
     * The params in req are ignored. Every call asks for page "1" of size "10", covering nowDate()
     * from 00:00 to 23:59, so at most ten records are requested.
     */
    operator fun invoke(
        req: PageKeyedDataSource.LoadInitialParams<HomeWaterListReqParam>,
        call: PageKeyedDataSource.LoadInitialCallback<HomeWaterListReqParam, HomeWaterList>
    ) {
        val resp = model.apiSync {
            HomeWaterListReq().apply {
                reqBody = HomeWaterListReqParam(
                    endDate = "${nowDate()} 23:59",
                    startDate = "${nowDate()} 00:00",
                    pageNumber = "1",
                    pageSize = "10",
                )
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
                signValue = null
                val jsonTree = Gson().toJsonTree(this)
                signValue = RequestSigner.sign(jsonTree, null)
            }.let { model.service.homeWaterList(it) }
        }
        // A null response, a null body or a null list each turn into an empty result.
        val list = resp?.respBody?.list ?: emptyList()
        // Both adjacent page keys are null, so the paging library loads no more pages. For
        // example, ten records with two in status "1" deliver eight.
        call.onResult(list.filter(validList), null, null)
    }

    // 只保留交易状态为 2 或 3 的记录
    private val validList: (HomeWaterList) -> Boolean = {
        (it.tradeStatus == "2" || it.tradeStatus == "3")
    }
}
