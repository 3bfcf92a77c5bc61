package com.alberix.huilaidian.merchant.apiservice

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter
import java.io.OutputStreamWriter

/**
 * Writes a request as JSON with the adapter Gson has for its declared type. A NewPublicReq whose
 * reqBody is still set has it moved into reqDetail first, since reqBody itself is never sent.
 */
class RequestBodyConverter<T>(val gson: Gson, val adapter: TypeAdapter<out Any?>) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        if (value is NewPublicReq<*> && value.reqBody != null) {
            value.reqDetail = gson.toJson(value.reqBody)
            value.reqBody = null
        }
        val buffer = Buffer()
        val jsonWriter = gson.newJsonWriter(OutputStreamWriter(buffer.outputStream(), Charsets.UTF_8))
        @Suppress("UNCHECKED_CAST")
        (adapter as TypeAdapter<Any?>).write(jsonWriter, value)
        jsonWriter.close()
        return buffer.readByteString().toRequestBody("application/json; charset=UTF-8".toMediaType())
    }
}
