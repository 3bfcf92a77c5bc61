/*
 * Holds the merchant home screen's state and requests in LiveData fields, and builds and signs
 * each backend request. A request gets the common fields, a JSON reqDetail and a signature
 * computed over a Gson tree of itself. It then goes through the shared service inside apiLaunch,
 * and dispatchApiEvent applies the result. Many methods check hasCache with a function or property
 * reference first and call setCache after a success, so repeated screen visits skip the network.
 * The merchant list callback fills the selection fields and mrchInfoList, and currentMrchInfo
 * combines that list with mrchPageIndex to give the merchant on show.
 */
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
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.alibaba.fastjson.JSON
import com.google.gson.JsonElement
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.home.BindStoresInfo
import com.alberix.huilaidian.merchant.apiservice.home.DebitStatusReqParam
import com.alberix.huilaidian.merchant.apiservice.home.HomeAmtRespBody
import com.alberix.huilaidian.merchant.apiservice.home.HomeReportList
import com.alberix.huilaidian.merchant.apiservice.home.HomeReportReq
import com.alberix.huilaidian.merchant.apiservice.home.HomeWaterList
import com.alberix.huilaidian.merchant.apiservice.home.HzgStatusRespParam
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import kotlinx.coroutines.Job

class MainViewModel : BaseViewModel() {

    /**
     * Returns the launched Job so a caller can wait for or cancel both permission queries.
     */
    fun queryMrchJurisdiction2(): Job = apiLaunch {
        val userInfo = UserManager.getUserInfoOrDefault()
        // Only a user with a bound merchant is queried; otherwise no request is sent and only
        // dismissLoading is raised on uiEvent.
        if (userInfo.isMercBind) {
            val refer1Async = async {
                // fill the common request fields and sign
                val req = MrchJurisdictionReq().withCommonFieldsSigned()
                // set the query body and sign again
                req.apply {
                    // reqBody is always null here, because withCommonFieldsSigned has already
                    // moved any body into reqDetail and cleared it, so the else branch runs and
                    // puts the mercSource "1" parameters into reqDetail.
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
                    // The old signature is cleared before serializing, so the new signature covers
                    // the replaced reqDetail and not the placeholder signature. Plain Gson()
                    // leaves null fields out of the tree.
                    signValue = null
                    val jsonTree = Gson().toJsonTree(this)
                    signValue = RequestSigner.sign(jsonTree, null)
                }
                service.queryMercJurisdiction(req)
            }
            // Each async is awaited at once, so the source "2" request starts only after the
            // source "1" response has arrived.
            val refer1 = refer1Async.await()
            val refer2Async = async {
                // fill the common request fields and sign
                val req = MrchJurisdictionReq().withCommonFieldsSigned()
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

            // The cache entry is set only when both sources succeed, so a partial failure makes
            // the next call query both again.
            if (refer1.isSuccess() && refer2.isSuccess()) {
                setCache(::queryMrchJurisdiction2)
            }
            // Each result stores its own denyList under its source key, and an empty list is
            // stored when the payload or list is null.
            dispatchApiEvent(refer1) {
                AuthorizeConfig.saveLimits("1", it?.denyList ?: emptyList())
            }
            dispatchApiEvent(refer2) {
                AuthorizeConfig.saveLimits("2", it?.denyList ?: emptyList())
            }
        } else {
            uiEvent.dismissLoading()
        }
    }

    /**
     * 查询商户列表回调
     */
    inner class QueryMrchListCallback : (MrchListBody?) -> Unit {
        /**
         * Copies the merchant list response into this view model's fields. A null response resets
         * pageIndex to 0, sets each selection and currentMrchList to null, and publishes an empty
         * mrchInfoList.
         */
        override fun invoke(refer: MrchListBody?) {
            // pageIndex here holds getLimitMrchCount, which is also reported as
            // improve_merchant_num.
            pageIndex = refer?.getLimitMrchCount() ?: 0
            mrchSelection = refer?.getFirstLimitMrch()
            mrchSelectionB = refer?.getMaxTimeLimitMrch()
            mrchSelectionC = refer?.getMinTimeLimitMrch()
            currentMrchList = refer?.getLimitMrchList()
            mrchSelectionD = refer?.getMinTimeExpiredMrch()
            mrchSelectionE = refer?.getFirstFailLimitMrch()
            mrchSelectionF = refer?.getFirstUnFailLimitMrch()
            // Writing mrchInfoList triggers currentMrchInfo, which re-reads the entry at
            // mrchPageIndex.
            mrchInfoList.value = refer?.mrchInfoList ?: emptyList()
            mrchTotalCount.value = refer?.totalCount?.toInt()
            userOperate(TAUserOperationType.SET) {
                put("merchant_num", mrchTotalCount.value)
                // The user status reads "to be completed" (待完善) when the count is above 0, for
                // example 2, and "completed" (已完善) when it is 0.
                put("user_status", if (pageIndex > 0) "待完善" else "已完善")
                put("improve_merchant_num", pageIndex)
            }
        }
    }

    var currentMrchList: List<MrchInfo>? = null
    var pageIndex: Int = 0
    /**
     * Each selection field is set only by QueryMrchListCallback, from the helper of the same
     * letter order, and is null until a list response arrives.
     */
    var mrchSelection: Pair<Int, MrchInfo?>? = null
    var mrchSelectionB: Pair<Int, MrchInfo?>? = null
    var mrchSelectionC: Pair<Int, MrchInfo?>? = null
    var mrchSelectionD: Pair<Int, MrchInfo?>? = null
    var mrchSelectionE: Pair<Int, MrchInfo?>? = null
    var mrchSelectionF: Pair<Int, MrchInfo?>? = null
    private var staffHomeWaterList: LiveData<PagedList<HomeWaterList>>? = null

    companion object {
        /**
         * Pages of 10 with a prefetch distance of 10, and an initial hint of 10 so the first load
         * is one page. No placeholders means the list grows only as pages load.
         */
        private val pagingConfig = PagedList.Config.Builder()
            .setPageSize(10)
            .setPrefetchDistance(10)
            .setEnablePlaceholders(false)
            .setInitialLoadSizeHint(10)
            .build()
    }

    fun queryMrchList(disableCache: Boolean = false) {
        // A request is sent only when forced or when no list has been loaded yet; an empty list
        // still counts as loaded.
        if (disableCache || mrchInfoList.value == null) {
            apiLaunch {
                queryMrchListRequest()
            }
        }
    }

    fun queryMrchJurisdiction() {
        if (hasCache(::queryMrchJurisdiction)) return
        apiLaunch {
            // No detail is set, so the request is signed over the "{}" placeholder.
            val body = service.queryMercJurisdiction(MrchJurisdictionReq().withCommonFieldsSigned())
            dispatchApiEvent(body) {
                setCache(::queryMrchJurisdiction)
            }
        }
    }

    val mrchPageIndex by lazy { MutableLiveData<Int>() }

    /** The merchant of the merchant centre's page on show (mrchPageIndex in mrchInfoList). */
    private val currentMrchInfo by lazy {
        MediatorLiveData<MrchInfo>().apply {
            // Recomputed when either the index or the list changes, with a missing index read as
            // 0. An index past the end, say 5 in a list of 3, gives null and leaves the last
            // merchant in place.
            val update = Observer<Any?> { mrchInfoList.value?.getOrNull(mrchPageIndex.value ?: 0)?.let { value = it } }
            addSource(mrchPageIndex, update)
            addSource(mrchInfoList, update)
        }
    }

    /**
     * guideLiveData returns this same instance, so both observe one value.
     */
    fun currentMrchInfo(): LiveData<MrchInfo> = currentMrchInfo

    /** The merchant pages' guides wait for their merchant's page to show: the same as currentMrchInfo. */
    fun guideLiveData(): LiveData<MrchInfo> = currentMrchInfo

    val mrchInfoList by lazy { MutableLiveData<List<MrchInfo>>() }

    val mrchTotalCount by lazy { MutableLiveData<Int>() }

    val mrchInfoListRefresh by lazy { OnceLiveData<Boolean>() }

    val supplementGuideNotify by lazy { OnceLiveData<MrchInfo?>() }

    val transCountEyeNotify by lazy { MutableLiveData<Boolean>() }

    val secretKey by lazy { MutableLiveData<String>() }

    val homeAmtRespBody by lazy { MutableLiveData<HomeAmtRespBody?>() }

    val homeReportRespBody by lazy { MutableLiveData<List<HomeReportList>?>() }

    val homeSubsidy by lazy { MutableLiveData<String>() }

    val homeDevice by lazy { MutableLiveData<String>() }

    val waterList by lazy { MutableLiveData<ArrayList<HomeWaterList>?>() }

    val hzgStatus by lazy { MutableLiveData<HzgStatusRespParam>() }

    val bindStoresInfo by lazy { MutableLiveData<List<BindStoresInfo>?>() }

    val pageWaterList by lazy { MutableLiveData<LiveData<PagedList<HomeWaterList>>?>() }
    // 获取商户首页报表
    fun getBusReport() {
        // On a cache hit the current value is set again, so observers are notified once more
        // without a request.
        if (hasCache(::homeReportRespBody)) {
            homeReportRespBody.value = homeReportRespBody.value
            return
        }
        apiLaunch {
            val req = HomeReportReq().apply {
                // An empty HomeReportReq is the body, so reqDetail becomes its JSON instead of the
                // "{}" placeholder.
                reqBody = HomeReportReq()
            }
            // 填充公共请求字段并签名
            val ipAddress = getIpAddress()
            req.ipAddress = ipAddress ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            // The text has no "-debug", so the version stays "3.0.39".
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = getDeviceId()
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            // Signed last, after every field including reqDetail is set and signValue is null, so
            // any later change to req would not be covered by this signature.
            val jsonTree: JsonElement = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)
            val body = service.waterReport(req)
            dispatchApiEvent(body) {
                // The payload is turned into a JSON string with fastjson and parsed back as a list
                // of HomeReportList. The cache is set only after this succeeds.
                homeReportRespBody.value = JSON.parseArray(
                    JSON.toJSONString(it),
                    HomeReportList::class.java
                )
                setCache(::homeReportRespBody)
            }
        }

    }

    //一个SN关于【首页】业务页面 商户端首页查询补贴金额
    fun getSubsidy() {
        // Unlike getBusReport, a cache hit here re-emits nothing, so observers keep the
        // homeSubsidy value they already hold.
        if (hasCache(::homeSubsidy)) {
            return
        }
        apiLaunch { requestHomeSubsidy() }
    }

    //大数据零售版获取前十条流水
    fun getStaffHomeWater(): LiveData<PagedList<HomeWaterList>>? {
        // A cache hit returns the PagedList LiveData built earlier, so paging state survives
        // repeated calls.
        if (hasCache(::pageWaterList)) return staffHomeWaterList
        // Each page load goes through StaffHomeWaterLoader bound to this view model, with
        // pagingConfig deciding page sizes.
        staffHomeWaterList = LivePagedListBuilder(
            HomeWaterDataFactory(StaffHomeWaterLoader(this)::invoke),
            pagingConfig //设置分页信息
        ).build() //实例化 staffHomeWaterList
        pageWaterList.value = staffHomeWaterList
        // The cache is set as soon as the LiveData is built, before any page has loaded.
        setCache(::pageWaterList)
        return staffHomeWaterList
    }

    // 查询补贴补贴扣款状态
    fun queryDebitStatus(debitStatusReqParam: DebitStatusReqParam) {
        // The cache key is bindStoresInfo, so a cache hit returns without using
        // debitStatusReqParam.
        if (hasCache(::bindStoresInfo)) {
            return
        }
        apiLaunch { requestDebitStatus(debitStatusReqParam) }
    }

    /**
     * Fills the common request fields and signs. This first signature covers the "{}"
     * placeholder detail; a caller that then replaces reqDetail must sign again.
     */
    private fun MrchJurisdictionReq.withCommonFieldsSigned(): MrchJurisdictionReq = apply {
        // getIpAddress returning null falls back to a fixed address.
        ipAddress = getIpAddress() ?: "192.168.1.118"
        deviceType = "0"
        UserManager.withApplication(RequestInitializer(this, UserManager.getAppUserInfo()))
        // With no "-debug" in the text, substringBefore returns the whole string, so this is
        // "3.0.39".
        version = "3.0.39".substringBefore("-debug")
        deviceId = getDeviceId()
        if (reqBody != null) {
            reqDetail = Gson().toJson(reqBody)
            reqBody = null
        }
        val d = reqDetail
        if (d.isNullOrEmpty()) reqDetail = "{}"
        signType = "03"
        // Cleared before the Gson tree is built, so the signature is not computed over an earlier
        // signValue.
        signValue = null
        val jsonTree = Gson().toJsonTree(this)
        signValue = RequestSigner.sign(jsonTree, null)
    }
}
