/*
 * Request parameters that send a nullable user type under the usr_typ key.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.google.gson.annotations.SerializedName

data class QryPerPageParams(
        @SerializedName( "usr_typ") var userType:String? = ""

):PublicReq()
