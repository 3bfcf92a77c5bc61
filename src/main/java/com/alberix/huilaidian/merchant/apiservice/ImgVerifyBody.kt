/*
 * Response body whose single nullable string is read from the img_verify key.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.google.gson.annotations.SerializedName

data class ImgVerifyBody (

        @SerializedName("img_verify")
        var imgVerify: String? = ""
):PublicResp()
