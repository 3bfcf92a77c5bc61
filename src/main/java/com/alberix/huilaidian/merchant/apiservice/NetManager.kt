package com.alberix.huilaidian.merchant.apiservice

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Holds the OkHttp builder of the API clients (one for the COS service, one for the rest), so
 * the interceptors that callers add stay added; each buildRetrofit starts a fresh Retrofit builder.
 */
class NetManager private constructor() {

    private val okHttpBuilder = OkHttpClient.Builder()
    private var retrofitBuilder = Retrofit.Builder()
    private val olderClient by lazy { OkHttpClient() }

    @Synchronized
    fun applyOkHttpBuilder(block: (OkHttpClient.Builder) -> Unit): NetManager {
        block(okHttpBuilder)
        return this
    }

    @Synchronized
    fun applyRetrofitBuilder(block: (Retrofit.Builder) -> Unit): NetManager {
        block(retrofitBuilder)
        return this
    }

    /** Builds the client for [url], whose scheme, host and port [backendUrl] may replace. */
    @Synchronized
    fun buildRetrofit(url: String): Retrofit {
        val retrofit = retrofitBuilder.baseUrl(backendUrl(url)).client(okHttpBuilder.build()).build()
        retrofitBuilder = Retrofit.Builder()
        return retrofit
    }

    /**
     * The older screens' client for [url] (IBalanceService, SettleApi): Rx answers, bodies through
     * balance.trans.ConverterFactory (reqBody sent as reqDetail, respDetail read into respBody). It has
     * its own OkHttp client (one, built on first use): their session travels in the body, and the
     * interceptors added to this manager's builder belong to the current API.
     */
    fun getRetrofit(url: String): Retrofit = Retrofit.Builder().baseUrl(backendUrl(url)).client(olderClient)
        .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
        .addConverterFactory(com.alberix.huilaidian.merchant.balance.trans.ConverterFactory.create())
        .build()

    companion object {
        /** Java system property naming the backend, e.g. http://127.0.0.1:18089 */
        const val BACKEND_PROPERTY = "merchant.backend"

        private val apiNet by lazy { NetManager() }
        private val cosNet by lazy { NetManager() }

        @JvmStatic
        @JvmOverloads
        fun getInstance(isCosNet: Boolean = false): NetManager = if (isCosNet) cosNet else apiNet

        /**
         * Replaces the scheme, host and port of [url] with those of the `merchant.backend`
         * property, keeping path and query: https://api.example/estmadp2/ becomes
         * http://127.0.0.1:18089/estmadp2/. Unset (or a url that is no http url), [url] stands.
         */
        @JvmStatic
        fun backendUrl(url: String): String {
            val backend = System.getProperty(BACKEND_PROPERTY)?.trim()?.toHttpUrlOrNull() ?: return url
            val httpUrl = url.trim().toHttpUrlOrNull() ?: return url
            return httpUrl.newBuilder().scheme(backend.scheme).host(backend.host).port(backend.port)
                .build().toString()
        }
    }
}
