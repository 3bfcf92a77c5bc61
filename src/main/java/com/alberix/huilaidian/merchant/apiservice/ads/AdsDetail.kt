/*
 * Fields of one ad. Every property is nullable and defaults to null, so AdsDetail() builds an
 * empty instance.
 */
package com.alberix.huilaidian.merchant.apiservice.ads

data class AdsDetail(
    var adsId: String? = null,
    var adsTitle: String? = null,
    var adsType: String? = null,
    var adsImgUrl: String? = null,
    var adsImgTwoUrl: String? = null,
    var adsFlowUrl: String? = null,
    var showFrequency: ShowFrequency? = null,
    var adsInvalidDate: String? = null,
    var localImageRes: Int? = null
)
