/*
 * Serializes a Retrofit request body to UTF-8 JSON with the given Gson adapter, after first
 * folding a PublicReq's reqBody into its reqDetail string.
 */
package com.alberix.huilaidian.merchant.balance.trans

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.Converter

class RequestBodyConverter<T> constructor(
    val gson: Gson,
    val adapter: TypeAdapter<T>
) : Converter<T, RequestBody> {

    @Throws(IOException::class)
    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), UTF_8)
        val jsonWriter = gson.newJsonWriter(writer)
        // This rewrites the caller's object before writing it: reqBody becomes JSON text in
        // reqDetail and is then cleared, so a later convert of the same object keeps reqDetail.
        if (value is PublicReq<*>) {
            val pReq = value as PublicReq<*>
            if (pReq.reqBody != null) {
                pReq.reqDetail = gson.toJson(pReq.reqBody)
                pReq.reqBody = null
            }
        }
        adapter.write(jsonWriter, value)
        // Closing flushes the writer into the buffer before its bytes are read.
        jsonWriter.close()
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString())
    }

    companion object {
        private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaTypeOrNull()
        private val UTF_8 = Charset.forName("UTF-8")
    }
}
