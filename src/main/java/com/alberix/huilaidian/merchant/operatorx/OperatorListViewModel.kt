/*
 * Builds a LiveData of paged operator lists, fetching each page synchronously from the service
 * inside an anonymous PositionalDataSource. Each call to fetchOperators resets the shared page
 * counter, wraps the data source in the factory and hands it to LivePagedListBuilder with a
 * PAGE_SIZE config. Both load methods build an OperatorListReq, apply the caller's lambda to a
 * params object, serialize it into reqDetail and block on the first emission of the service call.
 * The page field is shared by both loads and advanced only after a load succeeds; exceptions are
 * only printed, so a failed load never calls its callback.
 */
package com.alberix.huilaidian.merchant.operatorx

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.ServiceFactory as ApiServiceProvider
import com.alberix.huilaidian.merchant.viewmodels.OperatorDataFactory as SimpleDataSourceFactory
import com.alberix.huilaidian.merchant.apiservice.IService
import com.alberix.huilaidian.merchant.apiservice.operator.Operator
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorListParams
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorListReq
import com.newland.satrpos.starposmanager.MyApplication

class OperatorListViewModel : ViewModel() {

  private val service: IService by lazy { ApiServiceProvider.getService() }

  /**
   * One-based page counter read by both load methods, reset at the start of each fetchOperators
   * call.
   */
  private var page = 1

  private var pagedList: LiveData<PagedList<Operator>>? = null

  /**
   * buildParams runs again on every load against a new params object, so any filters it sets are
   * reapplied for each page.
   */
  fun fetchOperators(buildParams: OperatorListParams.() -> Unit): LiveData<PagedList<Operator>> {
    // 每次进来，重置页数，重新获取数据
    page = 1
    val dataSourceFactory = SimpleDataSourceFactory(object : PositionalDataSource<Operator>() {
      override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<Operator>
      ) {
        try {
          val req = OperatorListReq().apply {
            ipAddress = "192.168.1.118"
            deviceType = "0"
            MyApplication.user?.let {
              userNo = it.userNo
              tokenId = it.token_id
            }
            // Since "1.0" contains no "-debug", this always yields the fallback "1.0".
            version = "1.0".substringBefore("-debug", "1.0")
            // a missing body is created but not stored back on the request
            val body = reqBody ?: OperatorListParams::class.java.newInstance()
            buildParams(body)
            // Set after buildParams, so these override any curPage or pageSize the lambda
            // assigned.
            body.curPage = "$page"
            body.pageSize = "$PAGE_SIZE"
            reqDetail = Gson().toJson(body)
            // The params travel as the JSON string in reqDetail, and reqBody is left null.
            reqBody = null
          }
          // blockingFirst holds the loading thread until the service emits; an error surfaces as
          // an exception caught below.
          val operators = service.operatorList(req).blockingFirst().respBody
          val list = operators?.operators ?: listOf()
          // Without totalSize the count falls back to the list length, e.g. 20 items gives 20, so
          // no range after position 20 is requested; a non-numeric totalSize throws and skips
          // onResult.
          val totalCount = operators?.totalSize?.toInt() ?: list.size
          callback.onResult(operators?.operators ?: listOf(), 0, totalCount)
          page++
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }

      override fun loadRange(
        params: LoadRangeParams,
        callback: LoadRangeCallback<Operator>
      ) {
        try {
          // page is only replaced by nextPage after onResult returns, so a failed load leaves it
          // unchanged.
          val nextPage = page + 1
          val req = OperatorListReq().apply {
            ipAddress = "192.168.1.118"
            deviceType = "0"
            MyApplication.user?.let {
              userNo = it.userNo
              tokenId = it.token_id
            }
            version = "1.0".substringBefore("-debug", "1.0")
            val body = reqBody ?: OperatorListParams::class.java.newInstance()
            buildParams(body)
            body.curPage = "$page"
            body.pageSize = "$PAGE_SIZE"
            reqDetail = Gson().toJson(body)
            reqBody = null
          }
          val operators = service.operatorList(req).blockingFirst().respBody
          // params.startPosition and loadSize are not read; which page is fetched comes from the
          // page counter alone.
          callback.onResult(operators?.operators ?: listOf())
          page = nextPage
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    })

    // With placeholders off and a prefetch distance of PAGE_SIZE, the next range is requested once
    // the user is within 20 items of the end.
    val pagedListConfig = PagedList.Config.Builder()
      .setInitialLoadSizeHint(PAGE_SIZE)
      .setPageSize(PAGE_SIZE)
      .setEnablePlaceholders(false)
      .setPrefetchDistance(PAGE_SIZE)
      .build()

    // Each call creates a new LiveData and replaces the one kept in pagedList.
    pagedList = LivePagedListBuilder(dataSourceFactory, pagedListConfig)
      .build()

    return pagedList!!
  }

  companion object {
    const val PAGE_SIZE = 20
  }
}
