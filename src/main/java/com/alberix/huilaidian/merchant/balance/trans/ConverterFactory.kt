/*
 * Retrofit converter factory that builds a Gson TypeAdapter for whatever type it is asked about.
 * It wraps that adapter in RequestBodyConverter or ResponseBodyConverter, which add the reqDetail
 * and respDetail handling.
 */
package com.alberix.huilaidian.merchant.balance.trans

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class ConverterFactory(val gson: Gson) : Converter.Factory() {

    @Suppress("UNCHECKED_CAST")
    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // Never returns null, so Retrofit uses this converter for every body type instead of
        // trying later factories.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return RequestBodyConverter<Any>(gson, adapter as TypeAdapter<Any>)
    }


    @Suppress("UNCHECKED_CAST")
    override fun responseBodyConverter(
        type: Type, annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return ResponseBodyConverter<Any>(gson, adapter as TypeAdapter<Any>)
    }

    companion object {

        fun create(): ConverterFactory {
            // Falls back to a Gson with default settings.
            return create(Gson())
        }

        fun create(gson: Gson): ConverterFactory {
            return ConverterFactory(gson)
        }
    }

}
