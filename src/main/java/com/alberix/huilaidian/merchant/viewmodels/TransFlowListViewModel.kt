/*
 * Backs the transaction-flow list screen by loading merchants, device types, devices, a trade
 * summary and a paged trade list from the service, and publishing each result through LiveData.
 * Every request passes through fillPublicParams, which sets shared fields, moves the typed body
 * into reqDetail as JSON and signs the whole request. Filter state lives in one FlowFilterData
 * held by flowFilterData and is changed through updateFlowFilter. The trade list is built on a
 * Paging data source factory. Its initial and append callbacks request pages synchronously and
 * derive the next page key from totalNum.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail
import com.alberix.huilaidian.merchant.apiservice.device.DeviceInfo
import com.alberix.huilaidian.merchant.apiservice.device.DeviceInfosReq
import com.alberix.huilaidian.merchant.apiservice.device.DeviceType
import com.alberix.huilaidian.merchant.apiservice.device.DeviceTypesReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchListReq
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeListParams
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeListReq
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeSummaryBody
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import kotlinx.coroutines.Job
import java.util.Calendar

class TransFlowListViewModel : BaseViewModel() {

    private var loadJob: Job? = null
    /**
     * Tracks only the merchant-list job stored in loadJob, so it is false when no merchant load
     * has run or it has finished, whatever other requests are active.
     */
    val isLoading get() = loadJob?.isActive ?: false


    fun loadMrchList() {
        loadJob = apiLaunch {
            val resp = service.mrchList(MrchListReq().fillPublicParams())
            if (resp.isSuccess()) {
                // A null list becomes an empty one. A failed response leaves mrchList unchanged,
                // but the loading dialog is dismissed either way.
                mrchList.value = resp.respBody?.mrchInfoList ?: emptyList()
            }
            uiEvent.dismissLoading()
        }
    }

    /**填充请求公共参数并签名*/
    private fun <T : NewPublicReq<*>> T.fillPublicParams(): T {
        // When no IP can be read, a fixed fallback value is used instead.
        ipAddress = getIpAddress() ?: "192.168.1.118"
        deviceType = "0"
        val userInfo = UserManager.getAppUserInfo()
        UserManager.withApplication(RequestInitializer(this, userInfo))
        // substringBefore returns the default when the delimiter is absent, so the version stays
        // unchanged unless it contains "-debug".
        version = "3.0.39".substringBefore("-debug", "3.0.39")
        deviceId = getDeviceId()
        if (reqBody != null) {
            // The body is cleared after serialization so it is not written a second time into the
            // signed JSON tree. A missing or empty detail then falls back to an empty JSON object.
            reqDetail = Gson().toJson(reqBody)
            reqBody = null
        }
        if (reqDetail.isNullOrEmpty()) {
            reqDetail = "{}"
        }
        signType = "03"
        // signValue is cleared before the tree is built, so the signature covers the request
        // without any earlier signature. This matters when the same object is filled again.
        signValue = null
        val jsonTree = Gson().toJsonTree(this)
        signValue = RequestSigner.sign(jsonTree, null)
        return this
    }

    val mrchList by lazy { MutableLiveData<List<MrchInfo>>() }

    /** The merchant picked in the list's merchant sheet: an index into [mrchList], -1 all merchants. */
    var mrchSelectIndex: Int? = null

    val employmentState by lazy { OnceLiveData<Int>() }
    val showSelect by lazy { OnceLiveData<Boolean>() }
    val refreshListLive by lazy { OnceLiveData<Boolean>() }
    val refreshDeviceLive by lazy { OnceLiveData<Boolean>() }

    /**交易流水条件过滤器*/
    data class FlowFilterData (
        var mrchNo: String? = null,
        var mrchIndex: Int? = null,
        var mrchInfo: MrchInfo? = null,
        var beginTime: Calendar? = null,
        var endTime: Calendar? = null,
        var devSn: String? = null,
        var devSnIndex: Int? = null,
        var devType: String? = null,
        var devTypeName: String? = null,
        var aliasName: String? = null,
        var devTypeIndex: Int? = null,
        var transStatusIndex: Int? = null,
        var transStatus: String? = null,
        var transIndex: Int? = null,
        var transType: String? = null,
        var payIndex: Int? = null,
        var payType: String? = null,
        var device: DeviceInfo? = null,
        var hasTitle: Boolean = !UserManager.getUserInfoOrDefault().isOperator,
        var checked: Boolean = false
    )
    /**
     * Starts with a default filter so observers and updateFlowFilter always have a value to work
     * on.
     */
    val flowFilterData by lazy { MutableLiveData<FlowFilterData>(FlowFilterData()) }

    /**
     * 用于修改数据过滤器数据的方法
     */
    fun updateFlowFilter(init: FlowFilterData.(FlowFilterData) -> Unit) {
        // The lambda mutates the current filter in place, or a fresh one if none is set.
        // Reassigning value makes observers fire even though the instance is the same.
        flowFilterData.value = (flowFilterData.value ?: FlowFilterData()).apply { init(this) }
    }

    /**
     * 用于查询设备类型和设备列表
     */
    fun queryDevInfos(type: DeviceType?) {
        // Fetches only while either list is missing. Once both are cached, later calls do nothing,
        // including re-filtering by type.
        if (devTypes.value == null || devInfos.value == null) {
            apiLaunch {
                //加载设备类型
                val typesResp = async {
                    // async followed at once by await makes the type request finish before the
                    // device request starts, so the two run one after the other.
                    service.deviceTypes(DeviceTypesReq().fillPublicParams())
                }.await()
                //加载设备列表
                val infosResp = async {
                    service.deviceInfos(DeviceInfosReq().fillPublicParams())
                }.await()
                // Results are dispatched only after both requests return. The type filter runs
                // only when the device list succeeds.
                typesResp.dispatchApiEvent(onSuccess = {
                    devTypes.value = it?.deviceTypes ?: emptyList()
                })
                infosResp.dispatchApiEvent(onSuccess = {
                    devInfos.value = it?.deviceInfos ?: emptyList()
                    if (type != null) {
                        filterDevInfosByType(type)
                    }
                })
            }
        }
    }

    /**设备类型列表*/
    val devTypes by lazy { MutableLiveData<List<DeviceType>>() }
    /**设备信息列表*/
    val devInfos by lazy { MutableLiveData<List<DeviceInfo>>() }
    /**交易汇总数据*/
    val tradeSummary by lazy { MutableLiveData<TradeSummaryBody>() }
    /**手机当前缓存的设备类型设备列表*/
    val filterDevInfos by lazy { MutableLiveData<List<DeviceInfo>>() }

    /**
     * 通过设备类型筛选设备列表数据
     */
    fun filterDevInfosByType(type: DeviceType) {
        val data = devInfos.value
        filterDevInfos.value = mutableListOf<DeviceInfo>().apply {
            data?.forEach {
                // An empty or null type keeps every device. Otherwise only exact matches on
                // devType.type are kept, e.g. type "A" drops devices with type "B" or with no
                // devType.
                if (!type.type.isNullOrEmpty() && it.devType?.type != type.type /**当前设备的设备类型不是目标设备*/) {
                    return@forEach
                }
                add(it)
            }
        }
    }

    /**查询交易流水汇总数据*/
    fun queryTradeSummary(params: TradeListParams) {
        // Forces page 1 and size 20 on the caller's params object, which is mutated as a side
        // effect.
        params.currentPage = 1.toString()
        params.pageSize = 20.toString()
        apiLaunch {
            val resp = service.tradeSummary(TradeListReq().apply {
                reqBody = params
            }.fillPublicParams())
            resp.dispatchApiEvent(onSuccess = {
                tradeSummary.value = it ?: TradeSummaryBody()
            })
        }
    }

    /**
     * Holds the LiveData from the latest queryTradeList call; each call replaces it.
     */
    private var tradeList: LiveData<PagedList<TradeDetail>>? = null


    fun queryTradeList(params: TradeListParams): LiveData<PagedList<TradeDetail>> {
        // The same mutated params object is sent as the first page's body by the initial callback
        // below.
        params.currentPage = 1.toString()
        params.pageSize = 20.toString()

        val data = LivePagedListBuilder(TradeListDataSourceFactory(onInitial = { _, callback ->
            //交易流水列表
            val page = params.currentPage?.toInt() ?: 1
            com.elvishew.xlog.XLog.d("TransFlowListViewModel.queryTradeList onInitial page == $page")
            apiSync {
                service.tradeList(TradeListReq().apply {
                    reqBody = params
                }.fillPublicParams())
            }?.apply {
                dispatchApiEvent(true)
            }.let { resp ->
                val list = (resp?.respBody?.tradeInfoList ?: emptyList())
                // A next key is built only when fewer items than totalNum arrived, e.g. 20 of 45
                // gives page 2. A failed request yields an empty list and, with totalNum read as
                // 0, no next key.
                callback.onResult(list, null, if (list.size < ((resp?.respBody?.totalNum?.toInt() ?: 0)))params.copy(currentPage = (page + 1).toString()) else null)
            }
        }, onAfter = { pKey, callback ->
            //加载更多交易流水列表
            val params = pKey.key
            val page = params.currentPage?.toInt() ?: 1
            com.elvishew.xlog.XLog.d("TransFlowListViewModel.queryTradeList onAfter page == $page")
            apiSync {
                service.tradeList(TradeListReq().apply {
                    reqBody = params
                }.fillPublicParams())
            }?.apply {
                dispatchApiEvent(true)
            }.let { resp ->
                val list = (resp?.respBody?.tradeInfoList ?: emptyList())
                // Paging stops when a page is short or page×20 reaches totalNum. With totalNum 45,
                // page 2 gives 40<45 and requests page 3, while page 3 gives 60≥45 and ends.
                callback.onResult(list, if (list.size < 20 || (page * 20) >= ((resp?.respBody?.totalNum?.toInt() ?: 0)/**获取不到的话就是最后一页，不用请求下一页*/)) null else params.copy(currentPage = (page + 1).toString()))
            }
        }), pagingConfig).build()
        tradeList = data
        return data
    }


    /**存放分页配置的实例*/
    companion object {
        /**
         * All sizes are 20 to match the pageSize the requests set. Placeholders are off because
         * the item count is not known up front.
         */
        private val pagingConfig = PagedList.Config.Builder().apply {
            setPageSize(20)
            setPrefetchDistance(20)
            setEnablePlaceholders(false)
            setInitialLoadSizeHint(20)
        }.build()
    }

}
