/*
 * Request parameters that send a mobile number under the JSON key mobile_no.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.google.gson.annotations.SerializedName

data class ImgVerifyParams (
        @SerializedName( "mobile_no") var mobileNo:String = ""

): PublicReq()
