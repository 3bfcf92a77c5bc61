/*
 * Fetches merchant trade summaries through the merchantTradeSum endpoint and publishes them as
 * LiveData for the UI. The two single-shot queries run inside apiLaunch and each sends one page-1
 * request of size 1, one to pick out a single merchant's record and one to read the total count.
 * pageTradeSums builds a paged list whose initial and follow-up loaders call the same endpoint
 * synchronously through apiSync. Every request gets the same common fields and signature filled in
 * just before it is sent.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.transflow.MerchantTradeSumReq
import com.alberix.huilaidian.merchant.apiservice.transflow.MerchantTradeSumReqParam
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeSum
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

/**
 * Three public paths share one request-building sequence, and each fills in its own query type and
 * paging fields.
 */
class TradeSumViewModel : BaseViewModel() {
    private var tradeSumPagedList: LiveData<PagedList<TradeSum>>? = null

    /**
     * Holds the first entry of currentMercInfo from the last queryCurrentMerchant reply, or null
     * when that list is missing or empty.
     */
    val currentTradeSum: MutableLiveData<TradeSum?> by lazy {
        MutableLiveData<TradeSum?>()
    }

    /**
     * Receives totalNum from queryMerchantTradeSum, with 0 when the reply carries no count.
     */
    val merchantNum: OnceLiveData<Int> by lazy {
        OnceLiveData<Int>()
    }

    /**
     * Asks for one row (page 1, size 1) filtered by the given merchant number and with type "2",
     * then publishes that row through currentTradeSum.
     */
    fun queryCurrentMerchant(merchantNo: String) {
        apiLaunch {
            val req = MerchantTradeSumReq()
            val params = MerchantTradeSumReqParam()
            params.type = "2"

            params.pageSize = "1"
            params.currentPage = 1.toString()
            params.mercNo = merchantNo

            req.reqBody = params

            val resp = service.merchantTradeSum(
                // 填充公共参数并签名
                req.apply {
                    // A null result from getIpAddress is replaced by a fixed literal, so ipAddress
                    // is never null.
                    ipAddress = getIpAddress() ?: "192.168.1.118"
                    deviceType = "0"
                    val userInfo = UserManager.getAppUserInfo()
                    // The initializer is applied only for a user who is checked in, and any fields
                    // it sets are added before the signature is computed below.
                    if (userInfo?.isCheckedIn == true) UserManager.withApplication(RequestInitializer(this, userInfo))
                    // substringBefore returns the whole string when the delimiter is absent, so
                    // this literal passes through unchanged.
                    version = "3.0.39".substringBefore("-debug")
                    deviceId = getDeviceId()
                    // The body is serialized into reqDetail and then cleared, so only the JSON
                    // string form is sent and signed; a missing body becomes "{}".
                    if (reqBody != null) {
                        reqDetail = Gson().toJson(reqBody)
                        reqBody = null
                    }
                    if (reqDetail.isNullOrEmpty()) {
                        reqDetail = "{}"
                    }
                    signType = "03"
                    // signValue is cleared first so that the tree passed to the signer holds no
                    // stale signature, because Gson leaves out null fields by default.
                    signValue = null
                    val jsonTree = Gson().toJsonTree(this)
                    signValue = RequestSigner.sign(jsonTree, null)
                }
            )
            // The callback runs on the decoded response; it is null-safe, so a missing body clears
            // currentTradeSum.
            resp.dispatchApiEvent {
                currentTradeSum.value = it?.currentMercInfo?.getOrNull(0)
            }
        }
    }

    /**
     * 查询商户的交易流水
     */
    fun queryMerchantTradeSum() {
        // Sends the same page-1, size-1 request with type "1" and no merchant filter; only
        // totalNum from the reply is used.
        apiLaunch {
            val req = MerchantTradeSumReq()
            val params = MerchantTradeSumReqParam()
            params.type = "1"

            params.pageSize = "1"
            params.currentPage = 1.toString()

            req.reqBody = params

            val resp = service.merchantTradeSum(
                // 填充公共参数并签名
                req.apply {
                    ipAddress = getIpAddress() ?: "192.168.1.118"
                    deviceType = "0"
                    val userInfo = UserManager.getAppUserInfo()
                    if (userInfo?.isCheckedIn == true) UserManager.withApplication(RequestInitializer(this, userInfo))
                    version = "3.0.39".substringBefore("-debug")
                    deviceId = getDeviceId()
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
                }
            )
            resp.dispatchApiEvent {
                merchantNum.value = it?.totalNum ?: 0
            }
        }
    }

    /**
     * 查询商户交易流水列表
     */
    fun pageTradeSums(params: MerchantTradeSumReqParam): LiveData<PagedList<TradeSum>> {
        // The caller's params object is changed in place, forcing page size 20 and restarting at
        // page 1. These match PAGE_CONFIG2 and the 20 used in the append check.
        params.apply {
            pageSize = 20.toString()
            currentPage = 1.toString()
        }

        return LivePagedListBuilder(
            TradeSumDataSourceFactory(
                ({ _, callback ->
                    val parsePage = params.currentPage.toInt()
                    XLog.d("TransFlowListViewModel.queryTradeList onInitial page == $parsePage")
                    val queryParam = params

                    // apiSync runs the call synchronously inside the paging loader, and resp is
                    // null-checked because the call can return nothing.
                    val resp = apiSync {
                        service.merchantTradeSum(
                            MerchantTradeSumReq().apply {
                                reqBody = queryParam
                            }.apply {
                                // 填充公共参数并签名
                                ipAddress = getIpAddress() ?: "192.168.1.118"
                                deviceType = "0"
                                val userInfo = UserManager.getAppUserInfo()
                                if (userInfo?.isCheckedIn == true) UserManager.withApplication(RequestInitializer(this, userInfo))
                                version = "3.0.39".substringBefore("-debug")
                                deviceId = getDeviceId()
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
                            }
                        )
                    }

                    // needPost = true is passed here, unlike in the apiLaunch paths, and the list
                    // falls back to empty when no body arrives.
                    resp?.dispatchApiEvent(needPost = true)
                    val respParam = resp?.respBody

                    val transFlowList = respParam?.tradeSumList ?: ArrayList()
                    callback.onResult(
                        transFlowList,
                        null,
                        if (transFlowList.size >= (respParam?.totalNum ?: 0)) {
                            null
                        } else {
                            // copy creates a new params object, so the key for each page keeps its
                            // own currentPage.
                            queryParam.copy(currentPage = (parsePage + 1).toString())
                        }
                    )
                }),
                ({ queryParams, callback ->
                    val queryParam = queryParams.key
                    // The key passed in is the params copy made by the previous load, and its
                    // currentPage is the page to fetch now.
                    val parsePage = queryParam.currentPage.toInt()

                    XLog.d("TransFlowListViewModel.queryTradeList onAfter page == $parsePage")
                    val resp = apiSync {
                        service.merchantTradeSum(
                            MerchantTradeSumReq().apply {
                                reqBody = queryParam
                            }.apply {
                                // 填充公共参数并签名
                                ipAddress = getIpAddress() ?: "192.168.1.118"
                                deviceType = "0"
                                val userInfo = UserManager.getAppUserInfo()
                                if (userInfo?.isCheckedIn == true) UserManager.withApplication(RequestInitializer(this, userInfo))
                                version = "3.0.39".substringBefore("-debug")
                                deviceId = getDeviceId()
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
                            }
                        )
                    }
                    resp?.dispatchApiEvent(needPost = true)
                    val respParam = resp?.respBody

                    val transFlowList = respParam?.tradeSumList ?: ArrayList()

                    callback.onResult(
                        transFlowList,
                        if (transFlowList.size >= 20
                            && (parsePage * 20) < (respParam?.totalNum ?: 0)
                        ) {
                            queryParam.copy(currentPage = (parsePage + 1).toString())
                        } else {
                            null
                        }
                    )
                })
            ),
            PAGE_CONFIG2
        )
            .build()
            .also {
                // The built LiveData is kept in tradeSumPagedList and also returned to the caller.
                tradeSumPagedList = it
            }
    }

    companion object {
        /**
         * Sets page size, prefetch distance and initial load hint all to 20 and turns placeholders
         * off. The loaders assume a page size of 20, so changing it here means changing them too.
         */
        private val PAGE_CONFIG2: PagedList.Config = PagedList.Config.Builder()
            .setPageSize(20)
            .setPrefetchDistance(20)
            .setEnablePlaceholders(false)
            .setInitialLoadSizeHint(20)
            .build()
    }
}
