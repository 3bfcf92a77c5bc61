package com.alberix.huilaidian.merchant.viewmodels

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.TAUserOperationType
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchJurisdictionParams
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchJurisdictionReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchListBody
import com.alberix.huilaidian.merchant.authorize.AuthorizeConfig
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.utils.userOperate
import com.alberix.huilaidian.merchant.utils.getLimitMrchCount
import com.alberix.huilaidian.merchant.utils.getFirstLimitMrch
import com.alberix.huilaidian.merchant.utils.getMaxTimeLimitMrch
import com.alberix.huilaidian.merchant.utils.getMinTimeLimitMrch
import com.alberix.huilaidian.merchant.utils.getLimitMrchList
import com.alberix.huilaidian.merchant.utils.getMinTimeExpiredMrch
import com.alberix.huilaidian.merchant.utils.getFirstFailLimitMrch
import com.alberix.huilaidian.merchant.utils.getFirstUnFailLimitMrch

class MainViewModel : BaseViewModel() {

    private suspend fun queryMrchJurisdiction2() {
        val userInfo = UserManager.getUserInfoOrDefault()
        // Only merchant-bound users are queried. Otherwise nothing is requested and the loading
        // indicator is just dismissed.
        if (userInfo.isMercBind) {
            val refer1Async = async {
                // fill the common request fields and sign
                val req = MrchJurisdictionReq().apply {
                    ipAddress = getIpAddress() ?: "192.168.1.118"
                    deviceType = "0"
                    UserManager.withApplication(RequestInitializer(this, UserManager.getAppUserInfo()))
                    // substringBefore returns the whole string when the delimiter is absent. For
                    // example, "3.0.39-debug" becomes "3.0.39".
                    version = "3.0.39".substringBefore("-debug")
                    deviceId = getDeviceId()
                    if (reqBody != null) {
                        reqDetail = Gson().toJson(reqBody)
                        reqBody = null
                    }
                    val d = reqDetail
                    // An empty or null detail becomes "{}" so the signed payload always carries a
                    // JSON object.
                    if (d.isNullOrEmpty()) reqDetail = "{}"
                    signType = "03"
                    // signValue is cleared before serialising so the previous signature is not
                    // part of the tree being signed. Gson skips null fields by default.
                    signValue = null
                    val jsonTree = Gson().toJsonTree(this)
                    // This first signature covers the "{}" placeholder detail. The block below
                    // replaces reqDetail, so it must sign again.
                    signValue = RequestSigner.sign(jsonTree, null)
                }
                // set the query body and sign again
                req.apply {
                    // reqBody was set to null in the block above, so unless something sets it
                    // again, the params with mercSource "1" become reqDetail.
                    if (reqBody != null) {
                        reqDetail = Gson().toJson(reqBody)
                        reqBody = null
                    } else {
                        reqDetail = Gson().toJson(MrchJurisdictionParams::class.java.newInstance().apply {
                            mercSource = "1"
                        })
                    }
                    val d = reqDetail
                    if (d.isNullOrEmpty()) reqDetail = "{}"
                    signType = "03"
                    signValue = null
                    // Signing must come after reqDetail is final. Any later change to a field
                    // would leave signValue stale.
                    val jsonTree = Gson().toJsonTree(this)
                    signValue = RequestSigner.sign(jsonTree, null)
                }
                service.queryMercJurisdiction(req)
            }
            // Awaiting here means the mercSource "2" request starts only after the first one
            // finishes.
            val refer1 = refer1Async.await()
            val refer2Async = async {
                // fill the common request fields and sign
                val req = MrchJurisdictionReq().apply {
                    ipAddress = getIpAddress() ?: "192.168.1.118"
                    deviceType = "0"
                    UserManager.withApplication(RequestInitializer(this, UserManager.getAppUserInfo()))
                    version = "3.0.39".substringBefore("-debug")
                    deviceId = getDeviceId()
                    if (reqBody != null) {
                        reqDetail = Gson().toJson(reqBody)
                        reqBody = null
                    }
                    val d = reqDetail
                    if (d.isNullOrEmpty()) reqDetail = "{}"
                    signType = "03"
                    signValue = null
                    val jsonTree = Gson().toJsonTree(this)
                    signValue = RequestSigner.sign(jsonTree, null)
                }
                // set the query body and sign again
                req.apply {
                    if (reqBody != null) {
                        reqDetail = Gson().toJson(reqBody)
                        reqBody = null
                    } else {
                        reqDetail = Gson().toJson(MrchJurisdictionParams::class.java.newInstance().apply {
                            mercSource = "2"
                        })
                    }
                    val d = reqDetail
                    if (d.isNullOrEmpty()) reqDetail = "{}"
                    signType = "03"
                    signValue = null
                    val jsonTree = Gson().toJsonTree(this)
                    signValue = RequestSigner.sign(jsonTree, null)
                }
                service.queryMercJurisdiction(req)
            }
            val refer2 = refer2Async.await()

            // The cache is set only when both calls succeed, but both events are still dispatched
            // either way.
            if (refer1.isSuccess() && refer2.isSuccess()) {
                setCache(JurisdictionCache(this@MainViewModel))
            }
            dispatchApiEvent(refer1) {
                // A null body saves an empty deny list for source "1" rather than skipping the
                // save.
                AuthorizeConfig.saveLimits("1", it?.denyList ?: emptyList())
            }
            dispatchApiEvent(refer2) {
                AuthorizeConfig.saveLimits("2", it?.denyList ?: emptyList())
            }
        } else {
            loadingState.dismissLoading()
        }
    }

    /**
     * 查询商户列表回调
     */
    inner class QueryMrchListCallback : (MrchListBody?) -> Unit {
        override fun invoke(refer: MrchListBody?) {
            // pageIndex takes the limited-merchant count here, and a null body gives 0. Above 0,
            // user_status is reported as "待完善".
            pageIndex = refer?.getLimitMrchCount() ?: 0
            mrchSelection = refer?.getFirstLimitMrch()
            maxTimeLimitMrch = refer?.getMaxTimeLimitMrch()
            minTimeLimitMrch = refer?.getMinTimeLimitMrch()
            currentMrchList = refer?.getLimitMrchList()
            minTimeExpiredMrch = refer?.getMinTimeExpiredMrch()
            firstFailLimitMrch = refer?.getFirstFailLimitMrch()
            firstUnFailLimitMrch = refer?.getFirstUnFailLimitMrch()
            mrchInfoList.value = refer?.mrchInfoList ?: emptyList()
            // A missing totalCount leaves the value null, and that null is passed to merchant_num.
            mrchTotalCount.value = refer?.totalCount?.toInt()
            userOperate(TAUserOperationType.SET) {
                put("merchant_num", mrchTotalCount.value)
                put("user_status", if (pageIndex > 0) "待完善" else "已完善")
                put("improve_merchant_num", pageIndex)
            }
        }
    }
}
