/*
 * Models one page of advertisements, with the total count, page number and page size all held as
 * nullable strings.
 */
package com.alberix.huilaidian.merchant.apiservice.ads

import com.google.gson.annotations.SerializedName
import com.alberix.huilaidian.merchant.apiservice.annotation.AdsMode
import com.alberix.huilaidian.merchant.apiservice.annotation.AdsPosition

data class AdsList(
    var totalCount: String?,
    var adsList: List<AdsDetail>?,
    var page: String?,
    var pageSize: String?,
    @SerializedName("adsPattern")
    @AdsMode
    var adsMode: String?,
    @SerializedName("adsPosition")
    @AdsPosition
    var adsPosition: String?
)
