/*
 * Builds signed requests for a merchant's incentive list and for the detail of one incentive,
 * sends them through the inherited service inside apiLaunch, and publishes each reply into
 * LiveData that the UI observes. Both query methods use the same order of steps. They fill in
 * device and user fields, pack any body into the reqDetail JSON string, set signType, clear
 * signValue and sign the Gson tree. They then write the page or serial parameters into reqDetail
 * and sign again before sending. Only the list result is cached, through hasCache and setCache
 * keyed by the property reference.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.devbalance.IncentiveDetailBody
import com.alberix.huilaidian.merchant.apiservice.devbalance.IncentiveDetailParams
import com.alberix.huilaidian.merchant.apiservice.devbalance.IncentiveDetailReq
import com.alberix.huilaidian.merchant.apiservice.devbalance.MyIncentiveBody
import com.alberix.huilaidian.merchant.apiservice.devbalance.MyIncentiveParams
import com.alberix.huilaidian.merchant.apiservice.devbalance.MyIncentiveReq
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.deviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

/**
 * 余额 ViewModel
 * 管理激励列表与激励详情的网络请求和数据
 */
class DevBalanceViewModel : BaseViewModel() {

    val isMainRefresh: OnceLiveData<Boolean> by lazy { OnceLiveData<Boolean>() }
    /**
     * Holds the latest list reply; this class never sets it to null, because an empty reply
     * becomes a default MyIncentiveBody.
     */
    val myIncentiveBody: MutableLiveData<MyIncentiveBody> by lazy { MutableLiveData<MyIncentiveBody>() }
    val incentiveDetailBody: MutableLiveData<IncentiveDetailBody> by lazy { MutableLiveData<IncentiveDetailBody>() }

    /**
     * 查询我的激励列表
     * @param pageIndex 页码
     * @param useCache 为 true 且已有缓存时不再请求
     */
    fun queryMyIncentive(pageIndex: Int, useCache: Boolean = false) {
        // When useCache is true and setCache has already recorded a result, no request is made,
        // observers keep the old value and pageIndex is ignored.
        if (useCache && hasCache(::myIncentiveBody)) return
        apiLaunch {
            val req: NewPublicReq<*> = MyIncentiveReq()
            val emptySignValue: String? = null
            // This fixed address is used only when getIpAddress returns null.
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            // The string has no "-debug" suffix, so the found and missing cases both give
            // "3.0.39".
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = deviceId
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            // A null or empty reqDetail becomes "{}", so the signed tree always carries a JSON
            // object string.
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            // 签名时 signValue 需为空
            req.signType = "03"
            req.signValue = emptySignValue
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // Class.newInstance needs a no-argument constructor on MyIncentiveParams and
                // throws otherwise; the page number is sent as currentPage.
                val params = MyIncentiveParams::class.java.newInstance().apply { currentPage = pageIndex }
                req.reqDetail = Gson().toJson(params)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Clearing signValue again keeps the earlier signature out of the tree that is signed
            // for sending.
            req.signValue = emptySignValue
            val signTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(signTree, emptySignValue)
            // The cast holds because req was created as MyIncentiveReq, and a null reply body is
            // replaced by an empty one.
            service.queryMyIncentive(req as MyIncentiveReq).dispatchApiEvent {
                myIncentiveBody.value = it ?: MyIncentiveBody()
                // Marks the list as cached, so a later call with useCache true returns early.
                setCache(::myIncentiveBody)
            }
        }
    }

    /**
     * 查询激励详情
     * @param serialNo 流水号
     */
    fun queryIncentiveDetail(serialNo: String) {
        apiLaunch {
            val req: NewPublicReq<*> = IncentiveDetailReq()
            val emptySignValue: String? = null
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = deviceId
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            // 签名时 signValue 需为空
            req.signType = "03"
            req.signValue = emptySignValue
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // The serial number is sent in the field orderNo.
                val params = IncentiveDetailParams::class.java.newInstance().apply { orderNo = serialNo }
                req.reqDetail = Gson().toJson(params)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = emptySignValue
            val signTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(signTree, emptySignValue)
            service.queryIncentiveDetail(req as IncentiveDetailReq).dispatchApiEvent {
                // No cache is set here, so every call sends a new request.
                incentiveDetailBody.value = it ?: IncentiveDetailBody()
            }
        }
    }
}
