/*
 * Plugs Gson into Retrofit. For each body type, the factory fetches a Gson TypeAdapter and passes
 * it, with the Gson instance, to RequestBodyConverter or ResponseBodyConverter. Neither method
 * returns null, so it claims every body type Retrofit offers it.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

class ConverterFactory(val gson: Gson) : Converter.Factory() {

    companion object {
        /**
         * Delegates with a default Gson that has no custom adapters or naming rules.
         */
        fun create(): ConverterFactory {
            return create(Gson())
        }

        fun create(gson: Gson): ConverterFactory = ConverterFactory(gson)
    }

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return ResponseBodyConverter(gson, adapter)
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return RequestBodyConverter<Any>(gson, adapter)
    }
}
