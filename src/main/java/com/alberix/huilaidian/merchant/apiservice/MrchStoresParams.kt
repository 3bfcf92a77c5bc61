/*
 * Request parameters that send an optional merchant id under the merc_id key.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.google.gson.annotations.SerializedName

class MrchStoresParams(
        @SerializedName( "merc_id") var mercId:String? = null
):PublicReq()
