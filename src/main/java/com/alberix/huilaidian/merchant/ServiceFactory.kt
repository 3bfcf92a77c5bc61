package com.alberix.huilaidian.merchant

import com.alberix.huilaidian.merchant.apiservice.ConverterFactory
import com.alberix.huilaidian.merchant.apiservice.ICoroutineService
import com.alberix.huilaidian.merchant.apiservice.NetManager
import com.alberix.huilaidian.merchant.apiservice.cos.CosService
import com.alberix.huilaidian.merchant.interceptor.HeaderInterceptor
import com.alberix.huilaidian.merchant.interceptor.HttpLoggingInterceptor
import com.alberix.huilaidian.merchant.interceptor.TrafficInterceptor

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object ServiceFactory {
    private val loggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            com.elvishew.xlog.XLog.tag("OkHttp").build().i(message)
        }
    }).apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    private val trafficInterceptor: TrafficInterceptor by lazy {
        TrafficInterceptor()
    }

    private val commonInterceptor: HeaderInterceptor by lazy {
        HeaderInterceptor()
    }

    fun createCosService(): CosService {
        return NetManager.getInstance(true)
                .applyOkHttpBuilder {
                    if (!it.interceptors().contains(loggingInterceptor))
                        it.addInterceptor(loggingInterceptor)

                    if (!it.interceptors().contains(trafficInterceptor)) {
                        it.addInterceptor(trafficInterceptor)
                    }
                }
                .applyRetrofitBuilder {
                    it.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    it.addConverterFactory(ConverterFactory.create())
                }
                .buildRetrofit("https://api.example/estmadp2/")
                .create(CosService::class.java)
    }

    fun createService(baseUrl: String = "https://api.example/estmadp2/"): ICoroutineService {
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
                .buildRetrofit(baseUrl)
                .create(ICoroutineService::class.java)
    }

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
}
