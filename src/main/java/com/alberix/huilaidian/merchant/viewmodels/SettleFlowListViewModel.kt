/*
 * Pages settlement-flow records for a merchant screen and loads the merchant list once, exposing
 * both through LiveData. querySettleFlowList builds a paged source whose initial and after-page
 * callbacks call getSettleFlowByParams, which launches a signed request and blocks until it
 * returns. Each page's size and the total count decide the next page key, and flowFinish fires
 * once no next page exists. The page size of 10 appears in the config, in flowParams and in both
 * callbacks, so all must change together.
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
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchListReq
import com.alberix.huilaidian.merchant.apiservice.settle.SettleFlow
import com.alberix.huilaidian.merchant.apiservice.settle.SettleFlowParams
import com.alberix.huilaidian.merchant.apiservice.settle.SettleFlowReq
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.contract.UiDismissLoading
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class SettleFlowListViewModel : BaseViewModel() {

    val flowFilterData by lazy { MutableLiveData(FlowFilterData()) }

    val mrchList by lazy { MutableLiveData<List<MrchInfo>>() }

    /**
     * Mutates the current filter in place, or a fresh one when unset, then reassigns it so
     * observers are notified; setting value requires the main thread.
     */
    inline fun updateFlowFilter(init: FlowFilterData.() -> Unit) {
        val filter = flowFilterData.value ?: FlowFilterData()
        filter.init()
        flowFilterData.value = filter
    }

    val flowRefresh by lazy { OnceLiveData<Pair<Boolean, Boolean>>() }

    val flowFinish by lazy { OnceLiveData<Boolean>() }

    /**
     * Cached paged stream reused across calls until a reload is requested.
     */
    private var settleFlowLiveData: LiveData<PagedList<SettleFlow>>? = null

    fun querySettleFlowList(reload: Boolean, flowParams: SettleFlowParams): LiveData<PagedList<SettleFlow>> {
        // A new factory is built only on the first call or when reload is true; otherwise the
        // earlier stream is returned and flowParams is ignored.
        if (settleFlowLiveData == null || reload) {
            // Writes into the caller's flowParams object, so its pageSize stays 10 afterwards.
            flowParams.pageSize = 10
            val factory = SettleFlowDataSourceFactory({ _, callback ->
                val reqPage = flowParams.curPage
                val (list, count) = getSettleFlowByParams(flowParams)
                com.elvishew.xlog.XLog.d("SettleFlowListViewModel.querySettleFlowList onInitial page == ${flowParams.curPage}")
                // The last row covered by this page; with curPage 3 and count 25, 30 >= 25 gives
                // no next page.
                val maxPage = reqPage * 10
                val nextParams = if (list.size < 10 || maxPage >= count) {
                    null
                } else flowParams.copy(curPage = flowParams.curPage + 1)
                // Posts the finish signal only when nextParams is null.
                nextParams ?: flowFinish.postValue(true)
                callback.onResult(list, null, nextParams)
            }, { pageParams, callback ->
                val reqPage = pageParams.key.curPage
                com.elvishew.xlog.XLog.d("SettleFlowListViewModel.querySettleFlowList onAfter page == $reqPage")
                val (list, count) = getSettleFlowByParams(pageParams.key)
                val maxPage = reqPage * 10
                val nextParams = if (list.size < 10 || maxPage >= count) {
                    null
                } else pageParams.key.copy(curPage = reqPage + 1)
                nextParams ?: flowFinish.postValue(true)
                // Unlike the initial callback, the after-page callback also posts UiDismissLoading
                // itself.
                uiEvent.postValue(UiDismissLoading)
                callback.onResult(list, nextParams)
            })
            // listConfig matches the 10-row pages that each callback assumes.
            settleFlowLiveData = LivePagedListBuilder(factory, listConfig).build()
        }
        return settleFlowLiveData!!
    }

    /**
     * Returns the page rows with the server's total count, or an empty list and 0 when the call
     * fails.
     */
    private fun getSettleFlowByParams(params: SettleFlowParams): Pair<List<SettleFlow>, Int> {
        val flowList = mutableListOf<SettleFlow>()
        var totalSize = 0
        val settleJob = apiLaunch {
            val req = SettleFlowReq().apply {
                reqBody = params
            }
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = getDeviceId()
            // The body is sent as a JSON string in reqDetail
            if (req.reqBody != null) {
                // The body is serialised into reqDetail and then cleared, so only the string form
                // is signed and sent.
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            // Sign the request with signValue cleared
            req.signType = "03"
            req.signValue = null
            // The signature is computed over the whole request with signValue null, then stored,
            // so every field must be set before this point.
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)
            service.settleFlow(req).also {
                if (it.isSuccess) {
                    totalSize = it.respBody?.totalSize ?: 0
                    // Maps each month to its settled amount, keeping server order and skipping
                    // entries with an empty month or amount.
                    val reqAmountList = LinkedHashMap<String?, String?>()
                    (it.respBody?.monthAmts ?: emptyList()).forEach { amount ->
                        val month = amount.month
                        val settleAmt = amount.settleAmt
                        if (!month.isNullOrEmpty() && !settleAmt.isNullOrEmpty()) {
                            reqAmountList[month] = settleAmt
                        }
                    }

                    (it.respBody?.settleFlows ?: emptyList()).forEach { flow ->
                        val flowMonth = try {
                            // Takes the first six characters of settleDate; a shorter value throws
                            // and falls back to settleTime, then to an empty month. A null
                            // settleDate yields null and does not fall back.
                            flow.settleDate?.substring(0, 6)
                        } catch (e: Exception) {
                            try {
                                flow.settleTime?.substring(0, 6)
                            } catch (e: Exception) {
                                ""
                            }
                        }
                        // Only rows whose month has a total receive monthAmt; the others keep
                        // their existing value.
                        if (reqAmountList.containsKey(flowMonth)) {
                            flow.monthAmt = reqAmountList[flowMonth]
                        }
                        flowList.add(flow)
                    }
                } else {
                    it.dispatchApiEvent(true)
                }
            }
            uiEvent.dismissLoading()
        }
        // Block the paging thread until the request coroutine finishes
        while (!settleJob.isCompleted) {
            Thread.sleep(200)
            if (settleJob.isActive) {
                continue
            }
            break
        }
        return Pair(flowList, totalSize)
    }

    fun queryMrchList() {
        // Requests only when no merchants are held yet, so a non-empty list is never refreshed.
        if (mrchList.value.isNullOrEmpty()) {
            apiLaunch {
                val req = MrchListReq()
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
                service.mrchList(req).also {
                    // A missing merchant list is stored as an empty list; after that, later calls
                    // do not send a request again.
                    it.dispatchApiEvent { e -> mrchList.value = e?.mrchInfoList ?: emptyList() }
                }
            }
        }
    }

    companion object {
        /**
         * Ten rows per page with no placeholders, and prefetching starts ten rows before the end
         * of the loaded data.
         */
        private val listConfig = PagedList.Config.Builder()
                .setPageSize(10)
                .setPrefetchDistance(10)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(10)
                .build()
    }
}
