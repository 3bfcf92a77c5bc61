/*
 * Base request carrying channel, token, device, operating-system, charset, content-type and user
 * fields, several sent under snake_case keys such as sys_cnl and usr_no.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.google.gson.annotations.SerializedName

open class PublicReq : NewPublicReq<Any>() {
    @SerializedName("sys_cnl")
    var sysCnl: String? = null
    @SerializedName("token_id")
    var tokenIdOld: String? = null
    @SerializedName("device_id")
    var deviceIdOld: String? = null
    /**
     * Sent as "0" unless a caller sets another value.
     */
    var opSys: String = "0"
    var characterSet: String? = null
    @SerializedName("contentTyp")
    var contentType: String? = null
    @SerializedName("usr_no")
    var usrNo: String? = null
}
