/*
 * Builds Retrofit service interfaces from NetManager, first adding interceptors to its OkHttp
 * builder and a converter factory to its Retrofit builder. newService is the shared path: it adds
 * headers, logging and TA interceptors in that order. The coroutine and file-upload services both
 * go through newService and differ only by base URL. newCosService asks NetManager for a separate
 * instance with isCosNet = true, leaves out the headers interceptor and also adds an RxJava2 call
 * adapter.
 */
package com.alberix.huilaidian.merchant

import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.apiservice.ConverterFactory
import com.alberix.huilaidian.merchant.apiservice.ICoroutineService
import com.alberix.huilaidian.merchant.apiservice.NetManager
import com.alberix.huilaidian.merchant.apiservice.cos.CosService
import com.alberix.huilaidian.merchant.interceptor.HeadersInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import com.alberix.huilaidian.merchant.interceptor.TAInterceptor
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object ApiService {
    private const val BASE_URL = "https://api.example/estmadp2/"

    const val MOCK_URL = "http://mock.example/mock/189/estmadp2/"

    /**
     * Sends OkHttp's full request and response bodies to XLog under the "OkHttp" tag instead of
     * the default logger.
     */
    private val httpLoggingInterceptor =
        HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                XLog.nst().tag("OkHttp").i(message)
            }
        }).apply { level = HttpLoggingInterceptor.Level.BODY }

    /**
     * Each interceptor is a single held instance, so the contains checks below compare against the
     * same object on every call.
     */
    private val taInterceptor: TAInterceptor by lazy {
        TAInterceptor()
    }

    private val headersInterceptor: HeadersInterceptor by lazy {
        HeadersInterceptor()
    }

    /**
     * Because T is reified, create can take T::class.java at each call site without a class
     * argument.
     */
    private inline fun <reified T> newService(baseUrl: String): T {
        return NetManager.getInstance().applyOkHttpBuilder { with(it) {
            // Each interceptor is added only if the builder does not already hold it, so repeated
            // service creation adds no duplicates.
            if (!interceptors().contains(headersInterceptor)) {
                addInterceptor(headersInterceptor)
            }
            if (!interceptors().contains(httpLoggingInterceptor)) {
                addInterceptor(httpLoggingInterceptor)
            }
            if (!interceptors().contains(taInterceptor)) {
                addInterceptor(taInterceptor)
            }
        } }.applyRetrofitBuilder { with(it) {
            addConverterFactory(ConverterFactory.create())
        } }.buildRetrofit(baseUrl).create(T::class.java)
    }

    /**
     * default base url is BASE_URL
     */
    fun newICoroutineService(baseUrl: String = BASE_URL): ICoroutineService {
        return newService(baseUrl)
    }

    /**
     * 用于Cos上传的Service
     */
    fun newCosService(): CosService {
        // Goes through the isCosNet NetManager instance, so the interceptors added here are not
        // added to the instance used by newService.
        return NetManager.getInstance(isCosNet = true)
            .applyOkHttpBuilder { with(it) {
                if (!interceptors().contains(httpLoggingInterceptor)) {
                    addInterceptor(httpLoggingInterceptor)
                }
                if (!interceptors().contains(taInterceptor)) {
                    addInterceptor(taInterceptor)
                }
            } }
            .applyRetrofitBuilder { with(it) {
                // Lets CosService methods return RxJava2 types, which the services built by
                // newService are not set up for.
                addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                addConverterFactory(ConverterFactory.create())
            } }
            .buildRetrofit(BASE_URL)
            .create(CosService::class.java)
    }

    /**
     * 用于文件上传的Service
     */
    fun newFileUploadService(): ICoroutineService {
        return newService("https://upload.example/fds/")
    }
}
