/*
 * Backs an operator-management screen: it fetches header figures for the merchant, pages through
 * the operator list, deletes operators and loads the merchant list, publishing each result through
 * LiveData fields. Each request fills the common fields, puts a serialized detail string in
 * reqDetail and signs the request's Gson tree with RequestSigner; getMrchInfo, deleteOperator and
 * the paging loads sign a second time once their own parameters are written. loadOperators builds
 * a PagedList whose data source runs on the paging fetch thread and waits on operatorList, which
 * polls a launched job until it ends. Filter state lives in operatorFilterData and is edited
 * through updateFilterData, while resetList resets pageIndex and refetches the header figures.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchListBody
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchListReq
import com.alberix.huilaidian.merchant.apiservice.operator.Operate
import com.alberix.huilaidian.merchant.apiservice.operator.Operator
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorListParams
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorListReq
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorListResp
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorListResult
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorSetReq
import com.alberix.huilaidian.merchant.bean.OperatorMrchInfoBean
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import java.io.IOException

/**
 * launch, apiLaunch, service, apiEvent, uiEvent and dispatchApiEvent are used here but defined
 * outside this class.
 */
class OperatorListViewModel : BaseViewModel() {

    /**
     * Written only by loadOperators, and each call replaces it with a newly built list; reading it
     * before the first call throws UninitializedPropertyAccessException.
     */
    private lateinit var operatorPagedList: LiveData<PagedList<Operator>>

    /**
     * Filled by getMrchInfo, which puts an empty string or zero in any field the response leaves
     * null.
     */
    val operatorMrchInfoBean: MutableLiveData<OperatorMrchInfoBean> by lazy {
        MutableLiveData<OperatorMrchInfoBean>()
    }
    val deletePosition:  MutableLiveData<Triple<Boolean,String,String>> by lazy {  //删除结果，操作员编号，失败原因
        MutableLiveData<Triple<Boolean,String,String>>()
    }

    val refreshError : OnceLiveData<Boolean> by lazy {
        (OnceLiveData<Boolean>()).apply { value=false }  //查询操作员列表报错
    }
    /**
     * Starts as an empty list, which is what lets the first queryMrchList call send its request.
     */
    val mrchList : MutableLiveData<List<MrchInfo>> by lazy {
        MutableLiveData<List<MrchInfo>>(emptyList())
    }


    /**
     * Starts with default filter values; updateFilterData also falls back to a new default if the
     * value was cleared.
     */
    val operatorFilterData : MutableLiveData<OperatorFilterData> by lazy {
        MutableLiveData<OperatorFilterData>(OperatorFilterData())
    }


    val flowRefresh : OnceLiveData<Boolean> by lazy {
        (OnceLiveData<Boolean>()).apply { value=false }  //FLOW控制是否需要刷新
    }

    /**
     * 获取操作员信息
     */
    fun getMrchInfo() {
        // The error handler picks a network message for IOException and a data message for
        // anything else, sets refreshError to true and returns true to the launch helper.
        launch({
            it.printStackTrace()
            apiEvent.value = if (it is IOException) {
                ArgumentError(msg = "获取商户信息异常")
            } else {
                ArgumentError(msg = "数据返回异常")
            }
            refreshError.value=true
            return@launch true
        }) {

            // 填充公共参数并签名
            val req = OperatorListReq()
            val ipAddress = getIpAddress()
            // Falls back to a fixed address when getIpAddress returns null.
            req.ipAddress = ipAddress ?: "192.168.1.118"
            req.deviceType = "0"
            val info = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, info))
            // substringBefore returns its second argument when "-debug" is absent, so the literal
            // is used unchanged.
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = getDeviceId()
            // If a reqBody is present it is serialized into reqDetail and cleared, so only the
            // string form is signed and sent.
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            // Guarantees reqDetail is at least an empty JSON object before signing.
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Clearing signValue first keeps the old signature out of the signed tree, because
            // Gson leaves null fields out by default.
            req.signValue = null
            // This signature is computed before the query parameters are in reqDetail; the second
            // pass below replaces it.
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)

            // 写入请求体后重新签名
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // With no reqBody, the query asks for page 1 with a page size of 1, since only the
                // summary fields read below are needed, not the operator rows.
                req.reqDetail = Gson().toJson(OperatorListParams::class.java.newInstance().apply {
                    curPage="1"
                    pageSize="1"
                })
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            // Recomputed after reqDetail holds the parameters, so the signature that is sent
            // matches the body.
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)

            val response = service.operatorList(req)

            dispatchApiEvent<OperatorListResult>(response) {
                // latestOperator and totalSize are strings turned into Int here; toInt throws
                // NumberFormatException if the text is not numeric.
                operatorMrchInfoBean.value =  OperatorMrchInfoBean(
                        name = it?.name ?: "",
                        mobile = it?.mblNo ?: "",
                        latestOperator = it?.latestOperator?.toInt() ?: 0,
                        jrnNo= it?.jrnNo?:"",
                        operatorTotalSize = it?.totalSize?.toInt()?:0
                )

            }

        }
    }


    /**
     * 更新查询条件
     */
    fun updateFilterData(init:OperatorFilterData.()->Unit){
        // Applies the caller's lambda to the current filter in place and assigns it back, which
        // notifies observers even though the instance is unchanged; as a LiveData value write it
        // must run on the main thread.
        operatorFilterData.value = (operatorFilterData.value ?: OperatorFilterData()).apply(init)
    }


    /**
     * 删除操作员
     */
    fun deleteOperator(operatorNo:String) {
        apiLaunch {
            // 填充公共参数并签名
            val req = OperatorSetReq()
            val ipAddress = getIpAddress()
            req.ipAddress = ipAddress ?: "192.168.1.118"
            req.deviceType = "0"
            val info = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, info))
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
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)

            // 写入请求体后重新签名
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // The delete payload is an Operator holding only the operator number and the
                // delete operation type; its other fields keep their no-argument constructor
                // values.
                req.reqDetail = Gson().toJson(Operator::class.java.newInstance().apply {
                    this.operateNo = operatorNo
                    this.operate = Operate.TYPE_DELETE
                })
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)

            val response = service.operatorSet(req)

            // Both branches post a Triple keyed by operatorNo: on failure it carries the server
            // message, on success an empty string.
            dispatchApiEvent(response,onError = {_,msg -> deletePosition.value = Triple(false,operatorNo, msg)}){
                deletePosition.value = Triple(true,operatorNo, "")
            }
        }
    }


    /**
     * 查询商户列表，已有数据时不再查询
     */
    fun queryMrchList() {
        // Skips the request once any merchants are loaded; an empty or null list lets each call
        // query again.
        if (!getMrchList().value.isNullOrEmpty()) return
        apiLaunch {
            // 填充公共参数并签名
            val req = MrchListReq()
            val ipAddress = getIpAddress()
            req.ipAddress = ipAddress ?: "192.168.1.118"
            req.deviceType = "0"
            val info = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, info))
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = getDeviceId()
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            // Unlike the other requests, this one is signed only once and adds no parameters of
            // its own.
            req.signType = "03"
            req.signValue = null
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)

            val response = service.mrchList(req)

            dispatchApiEvent<MrchListBody>(response){
                // A missing list is stored as empty, so the next queryMrchList call will request
                // it again.
                mrchList.value = it?.mrchInfoList ?: emptyList()
            }
        }
    }


    /**
     * 分页加载操作员
     * @param init 查询条件
     * @return 操作员分页数据
     */
    fun loadOperators(init:OperatorListParams.()->Unit) : LiveData<PagedList<Operator>> {
        // Each list built here keeps its own page counter, starting at page 1.
        pageIndex = 1
        // listPage is the last page the server has returned and totalCount the total from the
        // latest loadInitial; both are captured by the data source below, where loadRange reads
        // them to decide whether to continue.
        var listPage = 1
        var totalCount = 0
        val opDataFactory = OperatorDataFactory(object :PositionalDataSource<Operator>(){
            override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Operator>) {
                // Reset so a reload of this data source starts again from page 1.
                listPage = 1

                // 填充公共参数并签名
                val operatorRequest = OperatorListReq()
                val ipAddress = getIpAddress()
                operatorRequest.ipAddress = ipAddress ?: "192.168.1.118"
                operatorRequest.deviceType = "0"
                val info = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(operatorRequest, info))
                operatorRequest.version = "3.0.39".substringBefore("-debug", "3.0.39")
                operatorRequest.deviceId = getDeviceId()
                if (operatorRequest.reqBody != null) {
                    operatorRequest.reqDetail = Gson().toJson(operatorRequest.reqBody)
                    operatorRequest.reqBody = null
                }
                if (operatorRequest.reqDetail.isNullOrEmpty()) {
                    operatorRequest.reqDetail = "{}"
                }
                operatorRequest.signType = "03"
                operatorRequest.signValue = null
                operatorRequest.signValue = RequestSigner.sign(Gson().toJsonTree(operatorRequest), null)

                // 写入请求体后重新签名
                if (operatorRequest.reqBody != null) {
                    operatorRequest.reqDetail = Gson().toJson(operatorRequest.reqBody)
                    operatorRequest.reqBody = null
                } else {
                    // init runs first and curPage and pageSize are set after it, so a caller's
                    // filters cannot change the page number or the page size of 50.
                    operatorRequest.reqDetail = Gson().toJson(OperatorListParams::class.java.newInstance().apply(init).apply {
                        curPage=listPage.toString()
                        pageSize=50.toString()
                    })
                }
                if (operatorRequest.reqDetail.isNullOrEmpty()) {
                    operatorRequest.reqDetail = "{}"
                }
                operatorRequest.signType = "03"
                operatorRequest.signValue = null
                operatorRequest.signValue = RequestSigner.sign(Gson().toJsonTree(operatorRequest), null)

                // Blocks this paging thread until the request finishes; a null result means the
                // request failed.
                val rsp = operatorList(operatorRequest)

                // Uses the server's totalSize when present, else the number of rows on this page:
                // a null totalSize with 12 operators gives 12, so loadRange stops at once because
                // 1 * 50 >= 12.
                totalCount = if (rsp?.respBody?.totalSize != null)  rsp.respBody!!.totalSize!!.toInt()
                    else rsp?.respBody?.operators?.size ?: 0

                // Reports the rows at position 0 together with the total; when operatorList
                // returned null this delivers an empty list with a total of 0.
                callback.onResult(rsp?.respBody?.operators ?: emptyList(), 0, totalCount)

            }

            override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Operator>) {
                try {
                    // With totalCount 120: after page 1, 50 < 120 and page 2 is fetched; after
                    // page 2, 100 < 120 and page 3 is fetched; after page 3, 150 >= 120 and
                    // loading stops.
                    if (listPage * 50 >= totalCount) {
                        throw ArrayIndexOutOfBoundsException("已经获取完所有数据")
                    }
                    val nextPage = listPage + 1

                    // 填充公共参数并签名
                    val operatorRequest = OperatorListReq()
                    val ipAddress = getIpAddress()
                    operatorRequest.ipAddress = ipAddress ?: "192.168.1.118"
                    operatorRequest.deviceType = "0"
                    val info = UserManager.getAppUserInfo()
                    UserManager.withApplication(RequestInitializer(operatorRequest, info))
                    operatorRequest.version = "3.0.39".substringBefore("-debug", "3.0.39")
                    operatorRequest.deviceId = getDeviceId()
                    if (operatorRequest.reqBody != null) {
                        operatorRequest.reqDetail = Gson().toJson(operatorRequest.reqBody)
                        operatorRequest.reqBody = null
                    }
                    if (operatorRequest.reqDetail.isNullOrEmpty()) {
                        operatorRequest.reqDetail = "{}"
                    }
                    operatorRequest.signType = "03"
                    operatorRequest.signValue = null
                    operatorRequest.signValue = RequestSigner.sign(Gson().toJsonTree(operatorRequest), null)

                    // 写入请求体后重新签名
                    if (operatorRequest.reqBody != null) {
                        operatorRequest.reqDetail = Gson().toJson(operatorRequest.reqBody)
                        operatorRequest.reqBody = null
                    } else {
                        // Requests nextPage, but listPage only moves after the response returns.
                        operatorRequest.reqDetail = Gson().toJson(OperatorListParams::class.java.newInstance().apply(init).apply {
                            curPage=nextPage.toString()
                            pageSize=50.toString()
                        })
                    }
                    if (operatorRequest.reqDetail.isNullOrEmpty()) {
                        operatorRequest.reqDetail = "{}"
                    }
                    operatorRequest.signType = "03"
                    operatorRequest.signValue = null
                    operatorRequest.signValue = RequestSigner.sign(Gson().toJsonTree(operatorRequest), null)

                    val response = operatorList(operatorRequest)
                    // A null response means the request failed; the counter stays and nothing is
                    // delivered, while refreshError lets the page refresh.
                    if (response == null) return
                    listPage = nextPage

                    // params.startPosition and params.loadSize are not used; the page requested
                    // comes from listPage alone.
                    callback.onResult(response?.respBody?.operators ?: emptyList())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // The size of 50 here matches the page size written into every request and the listPage *
        // 50 end check; with placeholders off, the list grows only as pages arrive, and
        // loadInitial always asks for 50 rows whatever the hint.
        val config = PagedList.Config.Builder().setPageSize(50)
            .setPrefetchDistance(50).setEnablePlaceholders(false)
            .setInitialLoadSizeHint(50).build()

        operatorPagedList = LivePagedListBuilder(opDataFactory, config).build()
        return operatorPagedList

    }


    /**
     * Starts the request with apiLaunch, then blocks the calling thread until the job ends,
     * returning the response or null when the request threw.
     */
    private fun operatorList(req: OperatorListReq) :OperatorListResp? {

        var operatorListResp: OperatorListResp? = null
        // On failure the handler hides the loading indicator, sets refreshError, posts a network
        // or parsing message and leaves operatorListResp null.
        val job = apiLaunch({uiEvent.dismissLoading()
            it.printStackTrace()
            refreshError.value=true
            apiEvent.value = if (it is IOException) {
                ArgumentError(msg = "网络过程中异常")
            } else {
                ArgumentError(msg = "数据解析异常")
            }
            return@apiLaunch true
        }){
            operatorListResp = service.operatorList(req)
        }

        // 阻塞等待请求结束
        while (!job.isCompleted) {
            Thread.sleep(200)
            if (!job.isActive)break
        }
        return operatorListResp
    }


    /**
     * Reset to 1 by loadOperators and resetList; the paging data source keeps its own counter in
     * listPage.
     */
    private var pageIndex = 1

    /**
     * 列表刷新前调用：页码回到第 1 页，并重新查询头部信息（老板信息、员工总数、最新工号）
     */
    fun resetList() {
        pageIndex = 1
        getMrchInfo()
    }

    /**
     * The var fields are changed in place by updateFilterData lambdas; mrchNo is a val and can
     * only be given through the constructor.
     */
    data class OperatorFilterData(
        var operatorNo:String?="",		    //操作员搜索关键字
        var operatorName:String?="",		//操作员搜索关键字
        val mrchNo:String?=null,		    //商户序号
        var mrchIndex:Int?=null,		    //商户序号
        var mrchInfo: MrchInfo?=null,		    //商户
        var flowRefresh:Boolean=true //flow数据刷新
    )

    @JvmName("operatorMrchInfoBeanLive") fun getOperatorMrchInfoBean(): MutableLiveData<OperatorMrchInfoBean> = operatorMrchInfoBean
    @JvmName("deletePositionLive") fun getDeletePosition(): MutableLiveData<Triple<Boolean,String,String>> = deletePosition
    @JvmName("refreshErrorLive") fun getRefreshError(): OnceLiveData<Boolean> = refreshError
    @JvmName("mrchListLive") fun getMrchList(): MutableLiveData<List<MrchInfo>> = mrchList
    @JvmName("operatorFilterDataLive") fun getOperatorFilterData(): MutableLiveData<OperatorFilterData> = operatorFilterData
    @JvmName("flowRefreshLive") fun getFlowRefresh(): OnceLiveData<Boolean> = flowRefresh

    companion object
}
