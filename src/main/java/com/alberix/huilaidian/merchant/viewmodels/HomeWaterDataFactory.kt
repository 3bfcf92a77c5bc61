/*
 * Builds a paged data source for home water list entries, keyed by request-parameter objects. The
 * first page and every later page are loaded by the two lambdas passed to the constructor, and
 * each lambda receives Paging's params and callback unchanged, so it must deliver its page through
 * that callback. If a lambda is left at its default, that kind of load does nothing.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.alberix.huilaidian.merchant.apiservice.home.HomeWaterList
import com.alberix.huilaidian.merchant.apiservice.home.HomeWaterListReqParam

class HomeWaterDataFactory(
        val onInitial: (PageKeyedDataSource.LoadInitialParams<HomeWaterListReqParam>, PageKeyedDataSource.LoadInitialCallback<HomeWaterListReqParam, HomeWaterList>) -> Unit = { _, _ -> },
        val onAfter: (PageKeyedDataSource.LoadParams<HomeWaterListReqParam>, PageKeyedDataSource.LoadCallback<HomeWaterListReqParam, HomeWaterList>) -> Unit = { _, _ -> })
    : DataSource.Factory<HomeWaterListReqParam, HomeWaterList>() {
    // Paging may call create() again after invalidation, and every new source it returns shares
    // the same two lambdas.
    override fun create(): DataSource<HomeWaterListReqParam, HomeWaterList> {
        return object : PageKeyedDataSource<HomeWaterListReqParam, HomeWaterList>() {
            override fun loadInitial(params: LoadInitialParams<HomeWaterListReqParam>, callback: LoadInitialCallback<HomeWaterListReqParam, HomeWaterList>) {
                onInitial(params, callback)
            }

            override fun loadAfter(params: LoadParams<HomeWaterListReqParam>, callback: LoadCallback<HomeWaterListReqParam, HomeWaterList>) {
                onAfter(params, callback)
            }

            override fun loadBefore(params: LoadParams<HomeWaterListReqParam>, callback: LoadCallback<HomeWaterListReqParam, HomeWaterList>) {
                println("BillDataFactory.loadBefore")
            }
        }
    }
}
