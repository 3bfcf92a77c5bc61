/*
 * Reports each HTTP call as an "apiRequest" tracking event, built as a JSON object holding the
 * URL, the request body, the elapsed milliseconds and the response body. Both bodies are cut to
 * 2000 characters. Unless the "WithoutToken" header is "true", the request body is parsed as
 * NewPublicReq, and a missing userNo or tokenId turns the real response into a 401 for the caller.
 * The event is also sent when the chain throws, and the exception is then rethrown.
 */
package com.alberix.huilaidian.merchant.interceptor

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.utils.logD
import com.alberix.huilaidian.merchant.utils.logE
import com.alberix.huilaidian.merchant.utils.trackEvent
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okio.Buffer
import okio.GzipSource
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets.UTF_8

class TAInterceptor : Interceptor {

    @Throws(IOException::class, JSONException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val url = request.url
        val requestBody = request.body
        val requestHeaders = request.headers

        // 构造所有需要上报的参数的json
        val jsonObject = JSONObject()

        // 封装网络请求地址
        jsonObject.put("url", url)

        // 封装请求参数
        var requestTokenExpired = false // 请求的时候 token 是否已经失效
        // A missing Content-Encoding counts as readable; any value other than identity or gzip
        // skips logging of the request body.
        val bodyHasUnknownEncoding = requestHeaders["Content-Encoding"].run {
            this != null && !equals("identity", ignoreCase = true)
                    && !equals("gzip", ignoreCase = true)
        }
        if (requestBody != null && !bodyHasUnknownEncoding && !requestBody.isDuplex()) {
            val buffer = Buffer()
            // The body is copied into a local buffer only for logging; it is not gzip-decoded
            // here.
            requestBody.writeTo(buffer)
            val charset: Charset = requestBody.contentType().run {
                this?.charset(UTF_8) ?: UTF_8
            }
            val content = buffer.readString(charset)
            val finalContent = substring2kb(content)
            try {
                val isWithoutToken = requestHeaders["WithoutToken"] == "true"

                // 封装请求参数，判断请求时 token 是否有效
                if (!isWithoutToken) { // 请求时没有设置不需要 token 或者 userkey
                    // The full, untruncated content is parsed. Non-JSON or a null result throws,
                    // is logged, and leaves requestTokenExpired false, so the real response passes
                    // through.
                    val newPublicReq = Gson().fromJson(content, NewPublicReq::class.java)
                        ?: throw NullPointerException("null cannot be cast to non-null type com.alberix.huilaidian.merchant.apiservice.NewPublicReq<*>")
                    requestTokenExpired = !checkTokenSuccess(newPublicReq)
                }
            } catch (e: Exception) {
                logE(e)
            }
            jsonObject.put("requestparams", finalContent)
        }


        // 封装返回参数
        logD(requestTokenExpired)
        val startNs = System.nanoTime()
        val response:Response
        try {
            response = chain.proceed(request).run {
                // 请求时 token 无效，强制返回 401
                if (requestTokenExpired) {
                    // The substitute response keeps the original body but carries no headers, uses
                    // HTTP/1.1 and has an empty message.
                    Response.Builder()
                        .code(401)
                        .body(body)
                        .request(request)
                        .protocol(Protocol.HTTP_1_1)
                        .message("")
                        .build()
                } else this
            }
        } catch (e: Exception) {
            // 上报耗时后继续抛出原异常
            jsonObject.put("millisecond", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs))
            apiRequest(jsonObject)
            throw e
        }

        val millisecond =
            TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        jsonObject.put("millisecond", millisecond)

        // 获取响应实体
        val responseBody = response.body
        val headers = response.headers
        // Response headers decide here; promisesBody is false, for example, for HEAD requests and
        // 204/304 codes, and these fall to the else branch.
        if (responseBody != null && response.promisesBody() && !bodyHasUnknownEncoding(headers)) {
            val source = responseBody.source()
            // Peeking the source's buffer instead of reading from the stream leaves the whole body
            // for the caller to consume.
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            var buffer = source.buffer
            // Decompression reads from a clone into a new buffer, so the caller still receives the
            // compressed bytes.
            if ("gzip".equals(headers["Content-Encoding"], ignoreCase = true)) {
                GzipSource(buffer.clone()).use { gzippedResponseBody ->
                    buffer = Buffer()
                    buffer.writeAll(gzippedResponseBody)
                }
            }
            val charset: Charset = responseBody.contentType().run {
                this?.charset(UTF_8) ?: UTF_8
            }
            // Reading from a clone keeps the source buffer intact.
            val content = buffer.clone().readString(charset)
            val finalContent = substring2kb(content)
            jsonObject.put("responseparams", finalContent)
        } else {
            // When no body is logged, the event records the null check, the status code and the
            // encoding instead.
            jsonObject.put("responseparams", "responseBody != null == ${responseBody != null} , response.code == ${response.code} , responseHeaders[\"Content-Encoding\"] == ${headers["Content-Encoding"]}")
        }
        apiRequest(jsonObject)
        return response
    }

    private fun checkTokenSuccess(newPublicReq: NewPublicReq<*>): Boolean {
        val requestUserInfo = newPublicReq.userNo
        val requestUserKey = newPublicReq.tokenId
        // The token counts as valid only when both userNo and tokenId are non-null and non-empty.
        return !requestUserInfo.isNullOrEmpty() && !requestUserKey.isNullOrEmpty()

    }

    private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"]
        return (contentEncoding != null
                && !contentEncoding.equals("identity", ignoreCase = true)
                && !contentEncoding.equals("gzip", ignoreCase = true))
    }

    private fun apiRequest(jsonObject: JSONObject) {
        "apiRequest".trackEvent(jsonObject)
    }

    private fun substring2kb(content: String): String {
        // Content of 2000 characters or more is cut to its first 2000 UTF-16 characters; a
        // 1999-character string is kept whole.
        return if (content.length < 2000) content else {
            content.substring(0, 2000)
        }
    }
}
