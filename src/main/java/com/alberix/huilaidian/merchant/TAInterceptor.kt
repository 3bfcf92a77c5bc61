/*
 * Records every OkHttp call as an analytics event: it copies the request URL and body, times the
 * network call, copies the response body and sends the JSONObject through trackEvent. It also
 * parses the request body as a NewPublicReq and, unless the header WithoutToken is "true", returns
 * a 401 response when the user number or token is missing. Bodies are read from copies, so the
 * caller still receives them unread.
 */
package com.alberix.huilaidian.merchant

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.utils.logD
import com.alberix.huilaidian.merchant.utils.logE
import com.alberix.huilaidian.merchant.utils.trackEvent
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets.UTF_8
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okio.Buffer
import okio.GzipSource
import org.json.JSONObject

class TAInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        //请求参数
        val requestBody = request.body
        val headers = request.headers
        val map = JSONObject()
        map.put("url", url)
        var isTokenError = false
        // Bodies with a Content-Encoding other than identity or gzip are never read, so their text
        // is not logged.
        if (requestBody != null && !bodyHasUnknownEncoding(headers)) {
            if (requestBody.isDuplex()) { //can not be write to byteArray
            } else {
                val buffer = Buffer()
                // Writing into a separate Buffer leaves the request body itself for chain.proceed
                // to send.
                requestBody.writeTo(buffer)
                var charset: Charset? = UTF_8
                val contentType = requestBody.contentType()
                if (contentType != null) {
                    charset = contentType.charset(UTF_8)
                }
                val json = buffer.readString(charset!!)
                val bodyString = json.substring2kb()
                try {
                    // If Gson cannot parse the body, the catch below logs the error and
                    // isTokenError stays false, so the request passes unchanged.
                    if (headers["WithoutToken"] != "true") {
                        val newPubReq: NewPublicReq<*> =
                            Gson().fromJson<NewPublicReq<*>>(
                                json, NewPublicReq::class.java
                            )
                        if (!checkTokenSuccess(newPubReq)) {
                            isTokenError = true
                        }
                    }
                } catch (e: Exception) {
                    e.logE()
                }
                map.put("requestparams", bodyString)
            }
        }
        var t1 = 0L
        var response: Response
        try {

            logD(isTokenError)
            t1 = System.nanoTime()
            response = chain.proceed(request)
            // The server still receives the request; only the returned response is rebuilt as code
            // 401 over the same body. The rebuilt response has no headers, so the reading below
            // finds no Content-Encoding for it.
            if(isTokenError){
                response = Response.Builder().code(401)
                    .body(response.body)
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .message("").build()
            }

        } catch (e: Exception) {
            // A failed call still has its elapsed time recorded and its event sent before the
            // exception is rethrown to the caller.
            map.put(
                "millisecond",
                TimeUnit.NANOSECONDS.toMillis(
                    System.nanoTime() - t1
                )
            )
            apiRequest(map)
            throw e
        }
        val millisecond = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t1)
        val responseBody = response.body
        val responseHeaders = response.headers
        map.put("millisecond", millisecond)
        if (responseBody != null && response.promisesBody() && !bodyHasUnknownEncoding(responseHeaders)) {
            val source = responseBody.source()
            // Requesting Long.MAX_VALUE bytes pulls the whole body into the source's buffer
            // without consuming it.
            source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
            var responseBuffer = source.buffer

            if ("gzip".equals(responseHeaders["Content-Encoding"], ignoreCase = true)) {
                // Decompression reads from a clone, so the body keeps its gzip bytes while
                // responseBuffer is replaced by the inflated copy.
                GzipSource(responseBuffer.clone()).use { gzippedResponseBody -> // 如果服务器不用gzip压缩，读取GzipSource中数据时会出现异常
                    responseBuffer = Buffer()
                    responseBuffer.writeAll(gzippedResponseBody)
                }
            }
            var charset: Charset? = UTF_8
            val contentType = responseBody.contentType()
            if (contentType != null) {
                charset = contentType.charset(UTF_8)
            }
            val json = responseBuffer.clone().readString(charset!!)
            val bodyString = json.substring2kb()
            map.put("responseparams", bodyString)
        } else {
            // When the body is not read, this entry records why instead: whether a body exists,
            // the status code and the Content-Encoding.
            map.put(
                "responseparams",
                "responseBody != null == " + (responseBody != null) + " , "
                        + "response.code == " + response.code + " , "
                        + "responseHeaders[\"Content-Encoding\"] == " + responseHeaders["Content-Encoding"]
            )
        }
        apiRequest(map)
        return response
    }

    /*检查请求是否携带用户号和token*/
    private fun checkTokenSuccess(req: NewPublicReq<*>): Boolean {
        val userNo = req.userNo
        return !userNo.isNullOrEmpty() && !req.tokenId.isNullOrEmpty()
    }

    private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        // A missing header returns false. "GZIP" or "Identity" also count as known because the
        // match ignores case. Any other value, for example "br", returns true.
        val contentEncoding = headers["Content-Encoding"] ?: return false
        return !contentEncoding.equals("identity", true)
                && !contentEncoding.equals("gzip", true)
    }

    companion object {
        //to análise
        private fun apiRequest(jsonObject: JSONObject) {
            trackEvent("apiRequest", jsonObject)
        }
    }
}

/**
 * Keeps the first 2000 chars, not bytes: a 3500-character body is logged as 2000 characters, and a
 * 1999-character one whole.
 */
private fun String.substring2kb(): String {
    return if (length >= 2000) {
        substring(0, 2000)
    } else this
}
