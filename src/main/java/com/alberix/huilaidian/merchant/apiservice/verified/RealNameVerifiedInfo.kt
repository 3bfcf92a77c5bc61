/*
 * Holds a real-name verification record that Gson fills from the JSON keys usrName, idCardNo and
 * status; a key missing from the JSON leaves its field null.
 */
package com.alberix.huilaidian.merchant.apiservice.verified

import com.google.gson.annotations.SerializedName
import com.alberix.huilaidian.merchant.apiservice.annotation.RealNameStatus

data class RealNameVerifiedInfo(

    @SerializedName("usrName")
    var realName: String? = null,

    @SerializedName("idCardNo")
    var idCard: String? = null,

    @SerializedName("status")
    @RealNameStatus
    var verifyStatus: String? = null
)
