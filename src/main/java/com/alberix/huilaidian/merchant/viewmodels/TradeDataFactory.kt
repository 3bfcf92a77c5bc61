/*
 * Supplies Paging data sources for trade detail lists, leaving all loading to two lambdas passed
 * to the constructor. Each source is keyed by TradeListParams. loadInitial hands its params and
 * callback to onInitial, and loadAfter hands them to onAfter. Those lambdas must call the callback
 * with the page items and the key for the next page. loadBefore only prints a line.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource

import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeListParams

private class TradeDataFactory(
    val onInitial: (PageKeyedDataSource.LoadInitialParams<TradeListParams>, PageKeyedDataSource.LoadInitialCallback<TradeListParams, TradeDetail>) -> Unit = { _, _ -> },
    val onAfter: (PageKeyedDataSource.LoadParams<TradeListParams>, PageKeyedDataSource.LoadCallback<TradeListParams, TradeDetail>) -> Unit = { _, _ -> }
) :
    DataSource.Factory<TradeListParams, TradeDetail>() {
    // Paging asks for a new source after each invalidation, so every call builds a fresh object,
    // while all of them share the same two lambdas.
    override fun create(): DataSource<TradeListParams, TradeDetail> {
        return object : PageKeyedDataSource<TradeListParams, TradeDetail>() {

            override fun loadInitial(
                params: LoadInitialParams<TradeListParams>,
                callback: LoadInitialCallback<TradeListParams, TradeDetail>
            ) {
               onInitial(params,callback)
            }

            override fun loadAfter(
                params: LoadParams<TradeListParams>,
                callback: LoadCallback<TradeListParams, TradeDetail>
            ) {
                onAfter(params,callback)
            }

             override fun loadBefore(
                params: LoadParams<TradeListParams>,
                callback: LoadCallback<TradeListParams, TradeDetail>
            ) {
                println("BillDataFactory.loadBefore")
            }

        }
    }
}
