/*
 * Builds page-keyed data sources for transaction bills, keyed by BillListParams. Each source
 * forwards its first load and its next-page loads to the two lambdas given to the constructor.
 * Those lambdas must call the paging callback with the items and the next key. Both lambdas
 * default to doing nothing, so no callback is ever made.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.alberix.huilaidian.merchant.apiservice.bills.BillListParams
import com.alberix.huilaidian.merchant.apiservice.bills.TransBill

// 带参数对象
internal class BillDataFactory(val onInitial: (PageKeyedDataSource.LoadInitialParams<BillListParams>, PageKeyedDataSource.LoadInitialCallback<BillListParams, TransBill>) -> Unit = { _, _ -> },
                              val onAfter: (PageKeyedDataSource.LoadParams<BillListParams>, PageKeyedDataSource.LoadCallback<BillListParams, TransBill>) -> Unit = { _, _ -> }
) : DataSource.Factory<BillListParams, TransBill>() {
    // A new anonymous source is made on each call, as the paging library needs after invalidation.
    // It holds no state beyond the lambdas it captures from the factory.
    override fun create(): DataSource<BillListParams, TransBill> =
        object : PageKeyedDataSource<BillListParams, TransBill>() {

            override fun loadInitial(params: LoadInitialParams<BillListParams>, callback: LoadInitialCallback<BillListParams, TransBill>) {
                onInitial(params, callback)
            }

            override fun loadAfter(params: LoadParams<BillListParams>, callback: LoadCallback<BillListParams, TransBill>) {
                onAfter(params, callback)
            }

            override fun loadBefore(params: LoadParams<BillListParams>, callback: LoadCallback<BillListParams, TransBill>) {
                println("BillDataFactory.loadBefore")
            }
        }
}
