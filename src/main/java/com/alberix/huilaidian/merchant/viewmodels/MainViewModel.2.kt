package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.home.BindStoresInfo
import com.alberix.huilaidian.merchant.apiservice.home.DebitStatusReq
import com.alberix.huilaidian.merchant.apiservice.home.DebitStatusReqParam
import com.alberix.huilaidian.merchant.apiservice.home.HomeAmtReq
import com.alberix.huilaidian.merchant.apiservice.home.HomeAmtReqParam
import com.alberix.huilaidian.merchant.apiservice.home.HomeAmtRespBody
import com.alberix.huilaidian.merchant.apiservice.home.HomeReportList
import com.alberix.huilaidian.merchant.apiservice.home.HomeReportReq
import com.alberix.huilaidian.merchant.apiservice.home.HomeSubsidyReq
import com.alberix.huilaidian.merchant.apiservice.home.HomeWaterList
import com.alberix.huilaidian.merchant.apiservice.home.HomeWaterListReq
import com.alberix.huilaidian.merchant.apiservice.home.HomeWaterListReqParam
import com.alberix.huilaidian.merchant.apiservice.home.HzgStatusReq
import com.alberix.huilaidian.merchant.apiservice.home.HzgStatusRespParam
import com.alberix.huilaidian.merchant.apiservice.home.QueryMrchJurisdictionReq
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress


class MainViewModel : BaseViewModel() {
    var currentMrchList: List<MrchInfo>? = null
    var pageIndex: Int = 0
    var mrchSelection: Pair<Int, MrchInfo?>? = null
    var mrchSelectionB: Pair<Int, MrchInfo?>? = null
    var mrchSelectionC: Pair<Int, MrchInfo?>? = null
    var mrchSelectionD: Pair<Int, MrchInfo?>? = null
    var mrchSelectionE: Pair<Int, MrchInfo?>? = null
    var mrchSelectionF: Pair<Int, MrchInfo?>? = null
    private var staffHomeWaterList: LiveData<PagedList<HomeWaterList>>? = null

    companion object {
        /**
         * Placeholders are off, so the list grows only as pages arrive; 10 rows per page, with 10
         * for the initial load and prefetch distance.
         */
        private val pagingConfig = PagedList.Config.Builder()
            .setPageSize(10)
            .setPrefetchDistance(10)
            .setEnablePlaceholders(false)
            .setInitialLoadSizeHint(10)
            .build()
    }

    fun queryMrchList(disableCache: Boolean = false) {
        // Requests only when forced or when no list has been loaded yet; pageIndex is sent as
        // pageNum.
        if (disableCache || mrchInfoList.value == null) {
            apiLaunch {
                queryMrchInfoList(pageSize = 10, pageNum = pageIndex)
            }
        }
    }

    fun queryMrchJurisdiction() {
        // Cached under the function reference itself, since this call stores no result in
        // LiveData.
        if (hasCache(::queryMrchJurisdiction)) return
        apiLaunch {
            val body = service.queryMrchJurisdiction(QueryMrchJurisdictionReq())
            dispatchApiEvent(body) {
                // Marked as cached only inside the dispatch block, so a later call repeats the
                // request until this block runs.
                setCache(::queryMrchJurisdiction)
            }
        }
    }

    val mrchPageIndex by lazy { MutableLiveData<Int>() }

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
    /**
     * 通过日期查询营业额
     */
    fun getHomePageStatisticsAmt(tradeDate: String, disableCache: Boolean = false) {
        //检查是否有缓存？如果有的话则从缓存中去获取数据返回，如果没有则通过网络进行获取
        if (hasCache(::homeAmtRespBody) && !disableCache) return
        apiLaunch {
            val body = service.getHomePageStatisticsAmt(
                HomeAmtReq().apply {
                    reqBody = HomeAmtReqParam().apply {
                        tDate = tradeDate
                        mrchDef = "2"
                    }
                }
            )
            dispatchApiEvent(body) {
                homeAmtRespBody.value = it
                //没有的话则将其放入到缓存中
                setCache(::homeAmtRespBody)
            }
        }
    }

    // 获取商户首页报表
    fun getBusReport() {
        if (hasCache(::homeReportRespBody)) {
            // Re-setting the cached value re-notifies observers without a new request.
            homeReportRespBody.value = homeReportRespBody.value
            return
        }
        apiLaunch {
            val req = HomeReportReq().apply {
                reqBody = HomeReportReq()
            }
            // 填充公共请求字段并签名
            val ipAddress = getIpAddress()
            // Fallback used when getIpAddress() returns null.
            req.ipAddress = ipAddress ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            // Takes the text before "-debug", or the whole string when it is absent; here the
            // result is "3.0.39".
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = getDeviceId()
            // The body is sent as a JSON string in reqDetail and reqBody is nulled, so only that
            // string form is serialized and signed.
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            // An empty or null detail is sent as "{}".
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            // Order matters: all fields must be set and reqBody folded into reqDetail before
            // signing, since the signature is computed over the serialized request.
            req.signType = "03"
            // Cleared first so any earlier signValue is not part of the tree that gets signed.
            req.signValue = null
            val jsonTree: JsonElement = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)
            val body = service.waterReport(req)
            dispatchApiEvent(body) {
                // Round-trips the response through fastjson text so it becomes a typed
                // HomeReportList list.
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
        if (hasCache(::homeSubsidy)) {
            return
        }
        apiLaunch {
            val body = service.getSubsidy(HomeSubsidyReq())
            dispatchApiEvent(body) {
                homeSubsidy.value = it?.subsidy
            }
        }
    }

    // 日制流水查询
    fun getHomeWater(homeWaterListReqParam: HomeWaterListReqParam) {
        //如果缓存中有，则不发送日制流水查询请求
        if (hasCache(::waterList)) {
            return
        }
        apiLaunch {
            val body = service.getHomeWater(
                HomeWaterListReq().apply {
                    reqBody = homeWaterListReqParam
                }
            )
            dispatchApiEvent(body) {
                // Copied into an ArrayList because waterList holds ArrayList rather than List.
                waterList.value = ArrayList(JSON.parseArray(JSON.toJSONString(it), HomeWaterList::class.java))
                setCache(::waterList)
            }
        }
    }

    // 查询当前商户花只狗是否已开通
    fun getHzgOpenStatus() {
        if (hasCache(::hzgStatus)) {
            return
        }
        apiLaunch {
            val body = service.getHzgOpenStatus(HzgStatusReq())
            dispatchApiEvent(body) {
                hzgStatus.value = JSON.parseObject(
                    JSON.toJSONString(it),
                    HzgStatusRespParam::class.java
                )
            }
        }
    }

    //大数据零售版获取前十条流水
    fun getStaffHomeWater(): LiveData<PagedList<HomeWaterList>>? {
        // Reuses the already built paged LiveData, so repeated calls share one data source.
        if (hasCache(::pageWaterList)) return staffHomeWaterList
        staffHomeWaterList = LivePagedListBuilder(
            HomeWaterDataFactory({ page, onLoaded ->
                apiLaunch {
                    val body = service.getHomeWater(
                        HomeWaterListReq().apply {
                            this.reqBody = HomeWaterListReqParam().apply {
                                // Row offset for this page: page 0 sends 1, page 2 sends 21; 10
                                // matches the page size in pagingConfig.
                                this.minPageIndex = page * 10 + 1
                                this.maxPageIndex = 10
                                this.hisTrnFlg = "0" //当日流水查询
                            }
                        }
                    )
                    dispatchApiEvent(body) {
                        onLoaded(JSON.parseArray(JSON.toJSONString(it), HomeWaterList::class.java))
                    }
                }
            }),
            pagingConfig //设置分页信息
        ).build() //实例化 staffHomeWaterList
        // Publish before setCache so a later cache hit finds the list in pageWaterList.
        pageWaterList.value = staffHomeWaterList
        setCache(::pageWaterList)
        return staffHomeWaterList
    }

    // 查询补贴补贴扣款状态
    fun queryDebitStatus(debitStatusReqParam: DebitStatusReqParam) {
        if (hasCache(::bindStoresInfo)) {
            return
        }
        apiLaunch {
            val body = service.queryDebitStatus(
                DebitStatusReq().apply {
                    reqBody = debitStatusReqParam
                }
            )
            dispatchApiEvent(body) {
                bindStoresInfo.value = JSON.parseArray(JSON.toJSONString(it), BindStoresInfo::class.java)
            }
        }
    }

}
