/*
 * Builds paging data sources for settlement flow records, keyed by SettleFlowParams, that hand all
 * loading to the two lambdas given to the constructor. Each call to create returns a new
 * PageKeyedDataSource whose initial and forward loads pass the library's params and callback
 * straight to onInitial and onAfter. Those lambdas must fetch the records and call the callback
 * with items and the next key. Both default to doing nothing.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.alberix.huilaidian.merchant.apiservice.settle.SettleFlow
import com.alberix.huilaidian.merchant.apiservice.settle.SettleFlowParams

/**
 * @projectName huilaidian
 */

internal class SettleFlowDataSourceFactory(
    val onInitial: (PageKeyedDataSource.LoadInitialParams<SettleFlowParams>,PageKeyedDataSource.LoadInitialCallback<SettleFlowParams,SettleFlow>)->Unit ={_,_->},
    val onAfter: (PageKeyedDataSource.LoadParams<SettleFlowParams>,PageKeyedDataSource.LoadCallback<SettleFlowParams,SettleFlow>)->Unit ={_,_->}
) : DataSource.Factory<SettleFlowParams,SettleFlow > () {
    override fun create(): DataSource<SettleFlowParams, SettleFlow> {
        return object : PageKeyedDataSource<SettleFlowParams,SettleFlow > () {
            override fun loadInitial(
                params: LoadInitialParams<SettleFlowParams>,
                callback: LoadInitialCallback<SettleFlowParams, SettleFlow >
            ) {

                // With the default empty onInitial the callback is never invoked, so no first page
                // is delivered.
                this@SettleFlowDataSourceFactory.onInitial(params,callback)

            }

            override fun loadAfter(
                params: LoadParams<SettleFlowParams>,
                callback: LoadCallback<SettleFlowParams, SettleFlow >
            ) {

                this@SettleFlowDataSourceFactory.onAfter(params,callback)

            }

            /**
             * Does nothing and never calls the callback, so no page is loaded before the initial
             * one.
             */
            override fun loadBefore(
                params: LoadParams<SettleFlowParams>,
                callback: LoadCallback<SettleFlowParams, SettleFlow >
            ) {
            }

        }

    }
}
