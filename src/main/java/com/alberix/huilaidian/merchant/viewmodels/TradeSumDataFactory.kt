/*
 * Supplies Paging data sources for merchant trade sums, with all fetching left to the onInitial
 * and onAfter lambdas given to the constructor. create returns a PageKeyedDataSource whose
 * loadInitial and loadAfter pass their params and callback straight through. The lambdas must call
 * the callback with the page and the key for the next page. Backward loading is not handed to
 * either lambda.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource

import com.alberix.huilaidian.merchant.apiservice.transflow.MerchantTradeSumReqParam
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeSum

/**
 * With the default no-op lambdas the callback is never called, so no trade sums reach the list.
 */
private class TradeSumDataFactory(
    val onInitial: (PageKeyedDataSource.LoadInitialParams<MerchantTradeSumReqParam>, PageKeyedDataSource.LoadInitialCallback<MerchantTradeSumReqParam, TradeSum>) -> Unit = { _, _ -> },
    val onAfter: (PageKeyedDataSource.LoadParams<MerchantTradeSumReqParam>, PageKeyedDataSource.LoadCallback<MerchantTradeSumReqParam, TradeSum>) -> Unit = { _, _ -> }
) :
    DataSource.Factory<MerchantTradeSumReqParam, TradeSum>() {
    override fun create(): DataSource<MerchantTradeSumReqParam, TradeSum> {
        return object : PageKeyedDataSource<MerchantTradeSumReqParam, TradeSum>() {

            override fun loadInitial(
                params: LoadInitialParams<MerchantTradeSumReqParam>,
                callback: LoadInitialCallback<MerchantTradeSumReqParam, TradeSum>
            ) {
               onInitial(params,callback)
            }

            override fun loadAfter(
                params: LoadParams<MerchantTradeSumReqParam>,
                callback: LoadCallback<MerchantTradeSumReqParam, TradeSum>
            ) {
                onAfter(params,callback)
            }

             override fun loadBefore(
                params: LoadParams<MerchantTradeSumReqParam>,
                callback: LoadCallback<MerchantTradeSumReqParam, TradeSum>
            ) {
                println("BillDataFactory.loadBefore")
            }

        }
    }
}
