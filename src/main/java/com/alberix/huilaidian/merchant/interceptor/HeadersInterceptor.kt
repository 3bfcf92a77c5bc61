/*
 * OkHttp interceptor that rebuilds each outgoing request with a "tokenId" header taken from the
 * current user info. When no user info is available, the header is set to an empty string.
 */
package com.alberix.huilaidian.merchant.interceptor

import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.UserManager
import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        XLog.i("HeadersInterceptor.intercept")
        val request = chain.request()
        val headers = request.headers
        val userExtraInfo = UserManager.getAppUserInfo()
        return  chain.proceed(request.newBuilder()
            .headers(headers)  //、、、在这里可以统一添加一些常规的业务请求头信息
            .header("tokenId", userExtraInfo?.tokenId ?: "")
            .build())
    }
}
