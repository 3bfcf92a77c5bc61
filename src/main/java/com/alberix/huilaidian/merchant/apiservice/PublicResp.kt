/*
 * Base response that exposes repCode and repMsg through the code() and message() overrides, giving
 * an empty string when either is null.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.google.gson.annotations.SerializedName

open class PublicResp : NewPublicResp<String>() {
    override fun code(): String = repCode ?: ""

    override fun message(): String = repMsg ?: ""

    var repMsg: String? = null
    var repCode: String? = null
    var serviceTime: String? = null
    @SerializedName("token_id")
    var tokenIdOld: String? = null
}
