/*
 * Builds Retrofit service proxies on top of NetManager's builders. Each method adds interceptors
 * to the OkHttp builder, adds a converter factory and sometimes the RxJava2 call adapter, then
 * builds Retrofit for a base URL and creates the interface. The interceptors are single instances
 * held by this object, and each is checked with contains before it is added, so a builder that is
 * reused across calls does not get the same instance twice. createCosService asks getInstance for
 * true; the other three use its default.
 */
package com.alberix.huilaidian.merchant

import com.alberix.huilaidian.merchant.apiservice.ConverterFactory
import com.alberix.huilaidian.merchant.apiservice.ICoroutineService
import com.alberix.huilaidian.merchant.apiservice.IService
import com.alberix.huilaidian.merchant.apiservice.NetManager
import com.alberix.huilaidian.merchant.apiservice.cos.CosService
import com.alberix.huilaidian.merchant.interceptor.HeadersInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import com.alberix.huilaidian.merchant.interceptor.TAInterceptor

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object ServiceFactory {
    /**
     * Sends every OkHttp log line to XLog under the OkHttp tag; Level.BODY logs headers and full
     * request and response bodies.
     */
    private val loggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            com.elvishew.xlog.XLog.tag("OkHttp").build().i(message)
        }
    }).apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    /**
     * Created once on first use and then reused, so the contains checks below compare against the
     * same instance on every call.
     */
    private val trafficInterceptor: TAInterceptor by lazy {
        TAInterceptor()
    }

    private val commonInterceptor: HeadersInterceptor by lazy {
        HeadersInterceptor()
    }

    fun createCosService(): CosService {
        return NetManager.getInstance(true)
                .applyOkHttpBuilder {
                    // No header interceptor is added for the COS client; only logging and traffic
                    // are added.
                    if (!it.interceptors().contains(loggingInterceptor))
                        it.addInterceptor(loggingInterceptor)

                    if (!it.interceptors().contains(trafficInterceptor)) {
                        it.addInterceptor(trafficInterceptor)
                    }
                }
                .applyRetrofitBuilder {
                    // The RxJava2 adapter lets CosService methods return Rx types, while
                    // ConverterFactory handles request and response bodies.
                    it.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    it.addConverterFactory(ConverterFactory.create())
                }
                .buildRetrofit("https://api.example/estmadp2/")
                .create(CosService::class.java)
    }

    fun createService(baseUrl: String = "https://api.example/estmadp2/"): ICoroutineService {
        return NetManager.getInstance()
                .applyOkHttpBuilder {
                    // When the builder starts empty, this goes in first, so the logger added after
                    // it sees the headers it sets.
                    if (!it.interceptors().contains(commonInterceptor)) {
                        it.addInterceptor(commonInterceptor)
                    }
                    if (!it.interceptors().contains(loggingInterceptor))
                        it.addInterceptor(loggingInterceptor)

                    if (!it.interceptors().contains(trafficInterceptor)) {
                        it.addInterceptor(trafficInterceptor)
                    }
                }
                .applyRetrofitBuilder {
                    // No Rx call adapter is added here, unlike createCosService and getService.
                    it.addConverterFactory(ConverterFactory.create())
                }
                .buildRetrofit(baseUrl)
                .create(ICoroutineService::class.java)
    }

    /**
     * The same interceptor and converter setup as createService, but with a fixed base URL of its
     * own.
     */
    fun createNagentService(): ICoroutineService {
        return NetManager.getInstance()
                .applyOkHttpBuilder {
                    if (!it.interceptors().contains(commonInterceptor)) {
                        it.addInterceptor(commonInterceptor)
                    }
                    if (!it.interceptors().contains(loggingInterceptor))
                        it.addInterceptor(loggingInterceptor)

                    if (!it.interceptors().contains(trafficInterceptor)) {
                        it.addInterceptor(trafficInterceptor)
                    }
                }
                .applyRetrofitBuilder {
                    it.addConverterFactory(ConverterFactory.create())
                }
                .buildRetrofit("https://agent.example/nagent-fds/")
                .create(ICoroutineService::class.java)
    }

    /** The Rx service (IService) of the older screens: the same client as [createService], with Rx calls. */
    fun getService(): IService {
        // Unlike the other three methods, this one adds no traffic interceptor.
        return NetManager.getInstance()
                .applyOkHttpBuilder {
                    if (!it.interceptors().contains(commonInterceptor)) {
                        it.addInterceptor(commonInterceptor)
                    }
                    if (!it.interceptors().contains(loggingInterceptor))
                        it.addInterceptor(loggingInterceptor)
                }
                .applyRetrofitBuilder {
                    it.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    it.addConverterFactory(ConverterFactory.create())
                }
                .buildRetrofit("https://api.example/estmadp2/")
                .create(IService::class.java)
    }
}
