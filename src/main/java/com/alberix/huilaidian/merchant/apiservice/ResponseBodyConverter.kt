/*
 * Turns a Retrofit response body into T with the given Gson adapter. When the result is a
 * NewPublicResp with a non-null respDetail, that detail is parsed again into the class
 * getBodyClass() returns and stored as respBody.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.google.gson.Gson
import com.google.gson.TypeAdapter

import okhttp3.ResponseBody

import retrofit2.Converter

class ResponseBodyConverter<T> internal constructor(
    val gson: Gson,
    val adapter: TypeAdapter<T>
) :
    Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T? {
        val jsonReader = gson.newJsonReader(value.charStream())
        // use closes the response body once reading ends, even if the adapter throws.
        value.use {
            val t = adapter.read(jsonReader)
            try {
                // Parse the detail JSON into the typed response body
                @Suppress("UNCHECKED_CAST")
                (t as? NewPublicResp<Any>)?.apply {
                    respDetail?.let {
                        val respBody = gson.fromJson(it, getBodyClass())
                        if (respBody != null)
                            this.respBody = respBody
                    }
                }
            } catch (e: Exception) {
                // A failed detail parse is only printed; t is still returned and respBody keeps
                // its earlier value.
                e.printStackTrace()
            }
            return t
        }
    }
}
