/*
 * Retrofit converter that turns request objects into form-encoded bodies through convertMap.
 */
package com.alberix.huilaidian.merchant.apiservice.httploader

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.FormBody
import okhttp3.RequestBody
import retrofit2.Converter

/**
 * 通过map转request请求体
 */
class NagentRequestBodyConverter<T>(val gson: Gson, val adapter: TypeAdapter<T>) :Converter<T, RequestBody>{
    override fun convert(value: T): RequestBody {
        val formBody = FormBody.Builder()
        // Any value that is not an NAgentPublicReq yields an empty form body.
        if (value is NAgentPublicReq<*>){
            // This call uses the default autoGenSign, so signValue is always sent, as an empty
            // string when unset.
            val map = convertMap(value)
            map.keys.forEach { key ->
                val value=map[key]?:""
                formBody.add(key,value)
            }
        }
        return formBody.build()
    }
}
