/*
 * Reads a Retrofit response with the Gson adapter. For NewPublicResp or PublicRsp envelopes with a
 * non-empty respDetail, it then parses that text into respBody using the envelope's body class.
 */
package com.alberix.huilaidian.merchant.balance.trans

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.alberix.huilaidian.merchant.apiservice.NewPublicResp
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Converter

class ResponseBodyConverter<T> constructor(
    val gson: Gson,
    val adapter: TypeAdapter<T>
) : Converter<ResponseBody, T> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T? {
        val jsonReader = gson.newJsonReader(value.charStream())
        // use closes the response body when reading ends, including when the adapter throws.
        value.use {
            val t = adapter.read(jsonReader)
            // respDetail carries the body as JSON text; parse it into respBody
            if (t is NewPublicResp<*>) {
                val respDetail = t.respDetail
                // A NewPublicResp with an empty detail falls through to the PublicRsp check below.
                if (!respDetail.isNullOrEmpty()) {
                    try {
                        val body = gson.fromJson(respDetail, t.getBodyClass())
                        @Suppress("UNCHECKED_CAST")
                        (t as NewPublicResp<Any>).respBody = body
                        return t
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return t
                    }
                }
            }
            // Any other type is returned exactly as read.
            if (t !is PublicRsp<*>) return t

            val respDetail = t.respDetail
            if (respDetail.isNullOrEmpty()) return t
            try {
                val body = gson.fromJson(respDetail, t.bodyClass)
                @Suppress("UNCHECKED_CAST")
                (t as PublicRsp<Any>).respBody = body
                return t
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return t
        }
    }

}
