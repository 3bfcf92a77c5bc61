package com.alberix.huilaidian.merchant.apiservice

import com.google.gson.annotations.SerializedName

/**
 * 重设密码
 */
data class VerificationParams(
        @SerializedName("mobile_no")
        var mobileNo: String = "",
        @SerializedName("merc_id")
        var mercId: String = "",
        @SerializedName("reset_flag")
        var resetFlag: String = "",
        @SerializedName("img_verify")
        var imgVerify: String = ""
) : PublicReq()
