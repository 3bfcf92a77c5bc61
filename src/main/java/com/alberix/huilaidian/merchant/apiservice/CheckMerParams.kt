/*
 * Request parameters that send the user type under the JSON key usr_typ.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.google.gson.annotations.SerializedName

data class CheckMerParams(
        @SerializedName( "usr_typ") var userType: String = ""

):PublicReq()
