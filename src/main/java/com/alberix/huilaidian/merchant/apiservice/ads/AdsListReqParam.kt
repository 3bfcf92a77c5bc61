/*
 * Holds list query parameters; every field starts null until the caller sets it.
 */
package com.alberix.huilaidian.merchant.apiservice.ads

import com.google.gson.annotations.SerializedName

class AdsListReqParam {
    var page: String? = null
    var pageSize: String? = null
    /**
     * Gson writes this under adsPattern, the same key AdsList reads back.
     */
    @SerializedName("adsPattern")
    var adsMode: String? = null
    @SerializedName("adsPosition")
    var adsPosition: String? = null
}
