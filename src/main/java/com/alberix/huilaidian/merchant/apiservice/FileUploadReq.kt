/*
 * Builds a multipart form upload request. Gson serializes the fields under their @SerializedName
 * keys, and each primitive value becomes a form part. The file body, if set, is then added as a
 * part named file. Callers fill the fields first and then call getMultipartBody.
 */
package com.alberix.huilaidian.merchant.apiservice

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.alberix.huilaidian.merchant.apiservice.annotation.FileBucket
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FileUploadReq  {

    @FileBucket
    @SerializedName("mpos_file_bucket")
    var mPosFileBucket: String = ""

    @Expose
    var file: RequestBody? = null

    @Expose
    var fileUri: Uri? = null

    @SerializedName("mpos_type")
    var mPosType: String = ""

    @SerializedName("mpos_phone")
    var mPosPhone: String = ""

    @SerializedName("mpos_client")
    var mPosClient: String = ""

    @SerializedName("mpos_token")
    var mPosToken: String = ""

    /**
     * Gson leaves null fields out of the tree by default, so while this is null no mpos_file_id
     * part is sent. Empty-string fields are still sent as empty parts.
     */
    @SerializedName("mpos_file_id")
    var mPosFileId: String? = null

    @SerializedName("mpos_file_type")
    var mPosFileType: String = ""

    @SerializedName("mpos_file_name")
    var mPosFileName: String = ""

    @SerializedName("mpos_timestamp")
    var mPosTimestamp: String = ""

    fun getMultipartBody(): MultipartBody {

        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val gson = Gson()
        val jsonElement = gson.toJsonTree(this)
        val jsonObject = jsonElement.asJsonObject
        val keys = jsonObject.keySet()
        for (key in keys) {
            val jsonElement1 = jsonObject[key]
            // asString needs a primitive JSON value; the file and fileUri objects are skipped.
            if (!jsonElement1.isJsonPrimitive) continue
            builder.addFormDataPart(key, jsonElement1.asString)
        }
        if(file != null){
            // The part's file name is fixed, whatever the content or fileUri.
            builder.addFormDataPart("file","123.png", file!!)
        }

        return builder.build()
    }
}
