/*
 * Response body: Gson fills userPhone from mobile_no, userName from mbl_no, and avatarIndex from
 * image.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.google.gson.annotations.SerializedName

data class QryPerPageBody(
        @SerializedName( "mobile_no") var userPhone:String? = "",
        @SerializedName( "mbl_no") var userName:String? = "",
        @SerializedName( "image") var avatarIndex:String? = ""

): PublicResp()
