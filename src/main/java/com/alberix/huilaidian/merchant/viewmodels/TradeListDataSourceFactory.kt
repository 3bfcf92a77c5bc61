/*
 * Supplies the paging library with data sources for trade detail lists, keyed by TradeListParams.
 * Each call to create returns a new PageKeyedDataSource. Its initial and next-page loads forward
 * the params and callback unchanged to the constructor's onInitial and onAfter lambdas, which must
 * fetch the trades and invoke the callback.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeListParams

/**
 * @projectName huilaidian
 */
internal class TradeListDataSourceFactory(
    val onInitial: (PageKeyedDataSource.LoadInitialParams<TradeListParams>, PageKeyedDataSource.LoadInitialCallback<TradeListParams, TradeDetail>) -> Unit = { _, _ -> },
    val onAfter: (PageKeyedDataSource.LoadParams<TradeListParams>, PageKeyedDataSource.LoadCallback<TradeListParams, TradeDetail>) -> Unit = { _, _ -> }
) : DataSource.Factory<TradeListParams, TradeDetail>() {

    override fun create(): DataSource<TradeListParams, TradeDetail> {
        return object : PageKeyedDataSource<TradeListParams, TradeDetail>() {
            override fun loadInitial(
                params: LoadInitialParams<TradeListParams>,
                callback: LoadInitialCallback<TradeListParams, TradeDetail>
            ) {
                this@TradeListDataSourceFactory.onInitial(params, callback)
            }

            override fun loadAfter(
                params: LoadParams<TradeListParams>,
                callback: LoadCallback<TradeListParams, TradeDetail>
            ) {
                // params.key is the next-page key the previous load handed to its callback.
                this@TradeListDataSourceFactory.onAfter(params, callback)
            }

            override fun loadBefore(
                params: LoadParams<TradeListParams>,
                callback: LoadCallback<TradeListParams, TradeDetail>
            ) {
                // Only prints a log line and never calls the callback, so nothing is prepended
                // before the first page.
                println("BillDataFactory.loadBefore")
            }
        }
    }
}
