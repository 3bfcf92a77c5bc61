/*
 * Loads a merchant list and a paged list of bills for a merchant screen. Every request is built
 * the same way: client fields are filled in, the body is moved into reqDetail as JSON, and the
 * request is signed over its own JSON tree. loadMrchList runs asynchronously, tracks its Job in
 * loadJob and publishes the result to mrchList. queryBillList caches one paged LiveData in
 * pagedBills and rebuilds it only on the first call or on refresh. Its BillDataFactory gets two
 * lambdas: one for the initial load and one for each later page. Both call the API synchronously
 * and pass a copy of the params with the next page number as the next key.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.bills.BillListParams
import com.alberix.huilaidian.merchant.apiservice.bills.BillListReq
import com.alberix.huilaidian.merchant.apiservice.bills.TransBill
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchListReq
import com.alberix.huilaidian.merchant.contract.UiDismissLoading
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import kotlinx.coroutines.Job

class BillsListViewModel : BaseViewModel() {

	private var pagedBills: LiveData<PagedList<TransBill>>? = null

	private var loadJob: Job? = null
	/**
	 * True only while the Job from the latest loadMrchList call is active; before any call loadJob
	 * is null, so this gives false.
	 */
	fun isLoading() = loadJob?.isActive == true

	val mrchList: MutableLiveData<List<MrchInfo>> by lazy { MutableLiveData<List<MrchInfo>>() }

	fun loadMrchList() {
		// mrchList is written only when the response succeeds, so a failed call keeps the previous
		// list.
		loadJob = apiLaunch {
			val resp = service.mrchList(
				MrchListReq().also { req ->
					req.ipAddress = getIpAddress() ?: "192.168.1.118"
					req.deviceType = "0"
					val userInfo = UserManager.getAppUserInfo()
					UserManager.withApplication(RequestInitializer(req, userInfo))
					req.version = "3.0.39".substringBefore("-debug")
					req.deviceId = getDeviceId()
					// the body is sent serialized as reqDetail
					if (req.reqBody != null) {
						req.reqDetail = Gson().toJson(req.reqBody)
						req.reqBody = null
					}
					// Guarantees the signed request always carries a JSON object, even when there
					// was no body.
					if (req.reqDetail.isNullOrEmpty()) req.reqDetail = "{}"
					req.signType = "03"
					// signValue is cleared before the tree is built so the signature is computed
					// without a signValue in it, then stored afterwards.
					req.signValue = null
					val jsonTree: JsonElement = Gson().toJsonTree(req)
					req.signValue = RequestSigner.sign(jsonTree, null)
				}
			)
			if (resp.isSuccess())
				// A success with no body or no list publishes an empty list rather than null.
				mrchList.value = resp.respBody?.mrchInfoList ?: emptyList()
		}
	}

	fun queryBillList(refresh: Boolean, billParams: BillListParams): LiveData<PagedList<TransBill>> {
		val pagedListBuilder = pagedBills
		// Refresh resets currentPage and pageSize on the caller's own billParams object, which the
		// initial-load lambda then reads.
		if (pagedListBuilder == null || refresh) {
			billParams.currentPage = 1.toString()
			billParams.pageSize = 10.toString()
			pagedBills = LivePagedListBuilder(
				BillDataFactory({ _, callback ->
					//first  key表示初始化，只有第一次才发生
					val page = billParams.currentPage?.toInt() ?: 1
					XLog.d("BillsListViewModel.queryBillList onInitial page == $page")
					val resp = apiSync {
						service.billList(
							BillListReq().apply { reqBody = billParams }.also { req ->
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
								if (req.reqDetail.isNullOrEmpty()) req.reqDetail = "{}"
								req.signType = "03"
								req.signValue = null
								val jsonTree: JsonElement = Gson().toJsonTree(req)
								req.signValue = RequestSigner.sign(jsonTree, null)
							}
						)
					}?.apply {
						// dispatchApiEvent runs only when apiSync returns a response; a null
						// result skips it and yields an empty page below.
						dispatchApiEvent(this)
					}
					val billList = resp?.respBody?.billList ?: emptyList()
					val nextKey =
						if (billList.size >= (resp?.respBody?.totalNum?.toInt() ?: 0))
							null
						else
							billParams.copy(currentPage = (page + 1).toString())

					// postValue works from whatever thread the loader runs on.
					uiEvent.postValue(UiDismissLoading)

					// The previous key is always null, so paging only moves forward.
					callback.onResult(billList, null, nextKey)
				}, { params, callback ->
					//next  获取后面的数据
					val curKey: BillListParams = params.key
					val page = curKey.currentPage?.toInt() ?: 1
					XLog.d("BillsListViewModel.queryBillList onAfter page == $page")
					val resp = apiSync {
						service.billList(
							BillListReq().apply { reqBody = curKey }.also { req ->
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
								if (req.reqDetail.isNullOrEmpty()) req.reqDetail = "{}"
								req.signType = "03"
								req.signValue = null
								val jsonTree: JsonElement = Gson().toJsonTree(req)
								req.signValue = RequestSigner.sign(jsonTree, null)
							}
						)
					}?.apply {
						dispatchApiEvent(this)
					}
					val billList = resp?.respBody?.billList ?: emptyList()
					// For example, page 2 with 10 rows and total 25 gives 20 < 25, so page 3 is
					// requested. Page 3 with 5 rows gives no key.
					callback.onResult(
						billList,
						if (hasMorePages(billList.size, page, resp?.respBody?.totalNum?.toInt() ?: 0))
							curKey.copy(currentPage = (page + 1).toString())
						else
							null
					)
				}),
				pageConfig
			).build()
		}
		// This is non-null, because it was assigned above whenever it was null.
		return pagedBills!!
	}

	/**
	 * A page counts as having a successor only if it returned a full 10 rows and the pages so far
	 * cover fewer than total rows.
	 */
	private fun hasMorePages(dataSize: Int, page: Int, total: Int) =
		dataSize >= 10 && page * 10 < total

	companion object {
		/**
		 * This is shared by all instances. Page size, prefetch distance and initial hint are all
		 * 10, matching the pageSize sent in requests.
		 */
		private val pageConfig = PagedList.Config.Builder()
			.setPageSize(10)
			.setPrefetchDistance(10)
			.setEnablePlaceholders(false)
			.setInitialLoadSizeHint(10)
			.build()
	}
}
