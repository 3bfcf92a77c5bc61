/*
 * Loads a merchant's detail and store info and, when status sync is supported, its status, then
 * passes each response to the view model's ready handlers in that order.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.mrch.DetailMrchInfoResp
import com.alberix.huilaidian.merchant.apiservice.mrch.DetailStoreInfoResp
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchStatusBody
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchStatusResp
import com.alberix.huilaidian.merchant.authorize.supportMrchStatusSync
import com.alberix.huilaidian.merchant.contract.dismissLoading
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.updatePageInfo(
    model: MrchDetailViewModel,
    mrchNo: String,
    mrchInfo: MrchInfo
) {
    // Each async is awaited at once, so the requests run one after another, not in parallel.
    val mrchInfoRespAsync: DetailMrchInfoResp = model.async { model.fetchMrchInfo(mrchNo) }.await()
    val mrchStoreInfoRespAsync: DetailStoreInfoResp = model.async { model.fetchStoreInfo(mrchNo) }.await()

    // The status is only queried for merchants that support status sync
    val mrchStatusRespAsync: MrchStatusResp? = if (mrchInfo.supportMrchStatusSync()) {
        model.async { model.fetchMrchStatus(mrchNo) }.await()
    } else {
        null
    }

    // Info and store results are dispatched before the status branch, so they reach the model even
    // when no status is fetched.
    model.dispatchApiEvent(mrchInfoRespAsync) { model.onMrchInfoReady(it) }
    model.dispatchApiEvent(mrchStoreInfoRespAsync) { model.onStoreInfoReady(it) }

    if (mrchStatusRespAsync == null) {
        // With no status response, a fixed fallback body is published and loading is dismissed
        // here, skipping onMrchStatusReady.
        model.mrchStatusLiveData.value = MrchStatusBody(mrchNo = mrchNo, workStatus = "4", statusFlag = "0")
        model.uiEvent.dismissLoading()
        return
    }

    model.dispatchApiEvent(mrchStatusRespAsync) { model.onMrchStatusReady(it) }
}
