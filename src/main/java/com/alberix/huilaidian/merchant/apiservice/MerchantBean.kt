/*
 * Merchant record parsed by Gson: annotated fields map to snake_case keys, and the others use
 * their property names. Strings default to empty and settleType defaults to null.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.google.gson.annotations.SerializedName
import com.alberix.huilaidian.merchant.apiservice.beans.SettleInfo
import java.io.Serializable

/**
 * Implementing Serializable means that Java serialization at runtime also needs the SettleInfo
 * held in settleType to be serializable.
 */
data class MerchantBean(
        @SerializedName("merc_id") var mercId: String? = "",
        @SerializedName("merc_nm") var mercName: String? = "",
        @SerializedName("idCard") var idCard: String? = "",
        var mobileNo: String? = "",
        var userName: String? = "",
        @SerializedName(value = "log_no") var logNo: String? = "",
        @SerializedName(value = "merc_auth_sts") var mercAuthState: String? = "",
        var settleAmt: String? = "",
        var settleType: SettleInfo? = null
) : Serializable
