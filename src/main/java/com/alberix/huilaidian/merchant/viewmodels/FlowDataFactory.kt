/*
 * Feeds a paged list of SettleFlow items by routing each page load to caller-supplied lambdas.
 * Every data source from create passes Paging's params and callback to onInitial for the first
 * page and to onAfter for later pages. The lambdas must call the callback to deliver items and the
 * next key. Backward loads do nothing, and the default lambdas deliver no data.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.alberix.huilaidian.merchant.apiservice.settle.SettleFlow
import com.alberix.huilaidian.merchant.apiservice.settle.SettleFlowParams

/**
 * Keys are SettleFlowParams values, so the next key passed to a callback serves as the request
 * parameters for the following page.
 */
internal class FlowDataFactory(
    val onInitial: (PageKeyedDataSource.LoadInitialParams<SettleFlowParams>,
                    PageKeyedDataSource.LoadInitialCallback<SettleFlowParams, SettleFlow>) -> Unit = {_, _ ->},
    val onAfter: (PageKeyedDataSource.LoadParams<SettleFlowParams>,
                    PageKeyedDataSource.LoadCallback<SettleFlowParams, SettleFlow>) -> Unit = {_, _ -> }
): DataSource.Factory<SettleFlowParams, SettleFlow>() {


    // Builds a new source on each call, which Paging does again after invalidation, with the same
    // two lambdas shared by every source.
    override fun create(): DataSource<SettleFlowParams, SettleFlow> {
        return object : PageKeyedDataSource<SettleFlowParams, SettleFlow>(){
            override fun loadInitial(
                params: LoadInitialParams<SettleFlowParams>,
                callback: LoadInitialCallback<SettleFlowParams, SettleFlow>
            ) {
                onInitial(params, callback)
            }

            /**
             * The empty body never calls the callback, so nothing is ever loaded before the first
             * page.
             */
            override fun loadBefore(
                params: LoadParams<SettleFlowParams>,
                callback: LoadCallback<SettleFlowParams, SettleFlow>
            ) {

            }

            override fun loadAfter(
                params: LoadParams<SettleFlowParams>,
                callback: LoadCallback<SettleFlowParams, SettleFlow>
            ) {
                onAfter(params, callback)
            }

        }
    }

}
