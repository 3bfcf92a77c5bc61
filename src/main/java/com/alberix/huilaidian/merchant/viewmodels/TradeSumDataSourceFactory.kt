/*
 * Each data source made by create() forwards its initial and next-page requests, keyed by
 * MerchantTradeSumReqParam, to the two lambdas given to the constructor. Those lambdas receive the
 * paging callbacks and must call them to deliver TradeSum items and the next key. Requests for
 * earlier pages only print a log line, so the list grows forward only.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.alberix.huilaidian.merchant.apiservice.transflow.MerchantTradeSumReqParam
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeSum

/**
 * The default lambdas never call their callback, so a factory built without them yields sources
 * that load no items.
 */
internal class TradeSumDataSourceFactory(
    private val onInitial: (PageKeyedDataSource.LoadInitialParams<MerchantTradeSumReqParam>, PageKeyedDataSource.LoadInitialCallback<MerchantTradeSumReqParam, TradeSum>) -> Unit = { _,_ ->},
    private val onAfter: (PageKeyedDataSource.LoadParams<MerchantTradeSumReqParam>, PageKeyedDataSource.LoadCallback<MerchantTradeSumReqParam, TradeSum>) -> Unit = { _,_ ->}
) : DataSource.Factory<MerchantTradeSumReqParam, TradeSum>() {

    fun getInitLoader() = onInitial
    fun getAfterLoader() = onAfter

    override fun create(): DataSource<MerchantTradeSumReqParam, TradeSum> {
        return object : PageKeyedDataSource<MerchantTradeSumReqParam, TradeSum>() {
            override fun loadInitial(
                params: LoadInitialParams<MerchantTradeSumReqParam>,
                callback: LoadInitialCallback<MerchantTradeSumReqParam, TradeSum>
            ) {
                this@TradeSumDataSourceFactory.getInitLoader().invoke(params, callback)
            }

            override fun loadAfter(
                params: LoadParams<MerchantTradeSumReqParam>,
                callback: LoadCallback<MerchantTradeSumReqParam, TradeSum>
            ) {
                this@TradeSumDataSourceFactory.getAfterLoader().invoke(params, callback)
            }

            override fun loadBefore(
                params: LoadParams<MerchantTradeSumReqParam>,
                callback: LoadCallback<MerchantTradeSumReqParam, TradeSum>
            ) {
                // No callback is invoked here, so no items ever load before the initial page.
                println("BillDataFactory.loadBefore")
            }
        }
    }
}
