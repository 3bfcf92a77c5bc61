/*
 * Builds signed subsidy-limit query requests and returns the results either as one-shot LiveData
 * or as a paged list. querySubsidyLimit runs one asynchronous request and posts the body to
 * subsidyLimitData. pagedSubsidyLimits wraps a PositionalDataSource whose loads go through
 * querySubsidyLimitSync, which launches the request and polls until the job ends. The data source
 * shares currentPage with the view model and keeps a local total: loadInitial records totalCount,
 * and loadRange fetches one more page while fewer than total rows have been paged. Each request
 * built here gets the same common fields, has its body moved into reqDetail as JSON, and is signed
 * over its JSON tree with signValue cleared first.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.QuerySubsidyLimitReq
import com.alberix.huilaidian.merchant.apiservice.QuerySubsidyLimitReqParam
import com.alberix.huilaidian.merchant.apiservice.QuerySubsidyLimitResp
import com.alberix.huilaidian.merchant.apiservice.QuerySubsidyLimitRespBody
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import java.io.IOException

class SubsidyLimitViewModel : BaseViewModel() {

    companion object

    // for paging operators
    private lateinit var pagedList: LiveData<PagedList<com.alberix.huilaidian.merchant.apiservice.SubsidyLimit>>


    // api results
    val subsidyLimitData         by lazy{ OnceLiveData<QuerySubsidyLimitRespBody>() }
    /**
     * Set to true only by the error handler in querySubsidyLimitSync, when the launched request
     * throws.
     */
    val refreshError        by lazy{ OnceLiveData<Boolean>() }

    /**
     * Requests page size "3" filtered by merchantName. On an API failure an empty
     * QuerySubsidyLimitRespBody is posted, so observers get a value on both paths.
     */
    fun querySubsidyLimit(merchantName:String?=null) {
        apiLaunch(){
            val req = QuerySubsidyLimitReq()
            val param = QuerySubsidyLimitReqParam()
            param.mercName = merchantName
            param.pageSize = "3"
            req.reqBody = param

            // common request fields and signature
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            // substringBefore returns the whole string when the delimiter is missing, so "3.0.39"
            // passes through unchanged.
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = getDeviceId()
            // The body is moved into reqDetail as a JSON string and then cleared, so the tree
            // signed below carries the body only as that string.
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            // A null or empty reqDetail becomes "{}", so a request without a body is still signed
            // over a valid JSON object.
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // signValue is cleared before the tree is built, so the signature is not computed over
            // an older signature.
            req.signValue = null
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)

            val resp = service.querySubsidyLimit(req)
            resp.dispatchApiEvent(needFailToast = false, onFail = { _, _ ->
                subsidyLimitData.value = QuerySubsidyLimitRespBody()
            }) {
                subsidyLimitData.value = it
            }
        }
    }

    /**
     * Returns the raw response, or null if the job fails or ends before result is assigned. On an
     * exception the handler dismisses loading, sets refreshError and posts an ArgumentError.
     */
    fun querySubsidyLimitSync(req:QuerySubsidyLimitReq): QuerySubsidyLimitResp?{
        var result: QuerySubsidyLimitResp? = null

        val job = apiLaunch({
            uiEvent.dismissLoading()
            it.printStackTrace()
            refreshError.value = true
            // An IOException gets the network error message. Any other exception, such as a
            // parsing failure, gets the data-parsing message.
            apiEvent.value = if (it is IOException){
                ArgumentError("网络过程中异常")
            }else{
                ArgumentError("数据解析异常")
            }
            true
        }){
            // common request fields and signature
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            req.version = "3.0.39".substringBefore("-debug")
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
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)

            result = service.querySubsidyLimit(req)
        }

        // blocks the calling thread until the request has finished
        while (!job.isCompleted){
            // Blocks the caller in 200 ms steps. The isActive check exits the loop once the job is
            // no longer running, and result stays null if it was never set.
            Thread.sleep(200)
            if (!job.isActive){
                break
            }
        }

        return result
    }

    /**
     * This is the number of the last page loaded successfully. It is reset to 1 here and in
     * pagedSubsidyLimits, read by loadInitial, and advanced only by loadRange.
     */
    private var currentPage : Int=1;
    init {
        showLoading = false; //禁用loading
        currentPage = 1; //设置后续数据加载为第一页
    }

    /**
     * configure fills the filter fields of the param on each load. In loadInitial it runs after
     * pageSize is set, so it can change that value; in loadRange pageSize is set after it. Each
     * call resets paging and replaces pagedList.
     */
    fun pagedSubsidyLimits(configure: (QuerySubsidyLimitReqParam)->Unit): LiveData<PagedList<com.alberix.huilaidian.merchant.apiservice.SubsidyLimit>> {

        currentPage = 1;

        // Captured by both callbacks. loadInitial sets it from totalCount, or to 0 when the body
        // or count is missing, and in that case loadRange fetches nothing.
        var total = 0;

        val dataFactory  = SubsidyLimitDataFactory(
            object : PositionalDataSource<SubsidyLimit>() {
                override fun loadInitial(
                    params: LoadInitialParams,
                    callback:LoadInitialCallback<com.alberix.huilaidian.merchant.apiservice.SubsidyLimit>
                ) {

                    val req = QuerySubsidyLimitReq()

                    // common request fields and signature
                    req.ipAddress = getIpAddress() ?: "192.168.1.118"
                    req.deviceType = "0"
                    val userInfo = UserManager.getAppUserInfo()
                    UserManager.withApplication(RequestInitializer(req, userInfo))
                    req.version = "3.0.39".substringBefore("-debug")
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
                    val jsonTree = Gson().toJsonTree(req)
                    req.signValue = RequestSigner.sign(jsonTree, null)

                    // request detail from the page parameters, signed again
                    if (req.reqBody != null) {
                        req.reqDetail = Gson().toJson(req.reqBody)
                        req.reqBody = null
                    } else {
                        val param = QuerySubsidyLimitReqParam()
                        param.pageSize = "10";
                        configure(param)
                        // Set after configure, so the page number cannot be overridden by the
                        // caller.
                        param.currentPage = currentPage.toString()
                        req.reqDetail = Gson().toJson(param)
                    }
                    if (req.reqDetail.isNullOrEmpty()) {
                        req.reqDetail = "{}"
                    }
                    req.signType = "03"
                    req.signValue = null
                    val detailJsonTree = Gson().toJsonTree(req)
                    req.signValue = RequestSigner.sign(detailJsonTree, null)

                    // querySubsidyLimitSync applies the common fields and signs again. Because
                    // reqBody is null there, the reqDetail built here is kept and the final
                    // signature covers it.
                    val resp = querySubsidyLimitSync(req)
                    val re = resp?.respBody
                    val data = re?.mercInfoList ?: emptyList()
                    total = re?.totalCount?.toInt() ?: 0
                    // Reports the rows at position 0 with a total of data.size. With placeholders
                    // disabled, the list grows only through loadRange.
                    callback.onResult(data, 0,data.size)
                }

                override fun loadRange(
                    params: LoadRangeParams,
                    callback: LoadRangeCallback<com.alberix.huilaidian.merchant.apiservice.SubsidyLimit>
                ) {
                    try{
                        val data : List<com.alberix.huilaidian.merchant.apiservice.SubsidyLimit>
                        // Example: with total 25 and currentPage 2, 20 < 25, so page 3 is fetched.
                        // currentPage then becomes 3, 30 >= 25, and loading stops without calling
                        // callback.
                        if(currentPage * 10 >= total){
                            com.elvishew.xlog.XLog.i("已经获取完所有数据")
                        }else{
                            val searchPage = currentPage + 1;

                            val req = QuerySubsidyLimitReq()

                            // common request fields and signature
                            req.ipAddress = getIpAddress() ?: "192.168.1.118"
                            req.deviceType = "0"
                            val userInfo = UserManager.getAppUserInfo()
                            UserManager.withApplication(RequestInitializer(req, userInfo))
                            req.version = "3.0.39".substringBefore("-debug")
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
                            val jsonTree = Gson().toJsonTree(req)
                            req.signValue = RequestSigner.sign(jsonTree, null)

                            // request detail from the page parameters, signed again
                            if (req.reqBody != null) {
                                req.reqDetail = Gson().toJson(req.reqBody)
                                req.reqBody = null
                            } else {
                                val param = QuerySubsidyLimitReqParam()
                                configure(param)
                                param.currentPage = searchPage.toString()
                                // Set after configure, so loadRange pages always ask for 10 rows,
                                // matching the currentPage * 10 check above.
                                param.pageSize = 10.toString();
                                req.reqDetail = Gson().toJson(param)
                            }
                            if (req.reqDetail.isNullOrEmpty()) {
                                req.reqDetail = "{}"
                            }
                            req.signType = "03"
                            req.signValue = null
                            val detailJsonTree = Gson().toJsonTree(req)
                            req.signValue = RequestSigner.sign(detailJsonTree, null)

                            val resp = querySubsidyLimitSync(req)

                            // The page advances only when a response body arrives, so a failed
                            // page is not skipped.
                            val re = resp?.respBody
                            // When the body is null, callback is not called and currentPage stays
                            // the same, so the next loadRange asks for the same page again.
                            if (re != null) {
                                currentPage = searchPage;
                                data = re.mercInfoList ?: emptyList()
                                callback.onResult(data)
                            }
                        }
                    }catch (e:Exception){
                        // Any exception, including one thrown by configure or while signing, is
                        // only printed, and callback is not invoked for this range.
                        e.printStackTrace()
                    }
                }

            })

        // Page size 10 matches the request pageSize and the currentPage * 10 check. A prefetch
        // distance of 10 calls loadRange once the reader is within 10 items of the end.
        pagedList = LivePagedListBuilder(
            dataFactory
            ,
            PagedList.Config.Builder()
                .setPageSize(10)                         //配置分页加载的数量
                .setPrefetchDistance(10)
                .setEnablePlaceholders(false)            //设置是否启用PlaceHolders
                .setInitialLoadSizeHint(10)             //初次加载的数量
                .build()
        ).build()

        return pagedList
    }
}
