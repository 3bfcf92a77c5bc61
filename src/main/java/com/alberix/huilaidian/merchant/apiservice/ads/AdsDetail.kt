package com.alberix.huilaidian.merchant.apiservice.ads

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One advert of adsCenter/adsList: its images (adsImgTwoUrl for taller screens), the page it
 * opens, when it expires ("yyyy-MM-dd HH:mm:ss") and, for dialog adverts, how often it shows.
 * localImageRes, when set, is shown instead of adsImgUrl.
 */
@Parcelize
data class AdsDetail(
    var adsId: String? = null,
    var adsTitle: String? = null,
    var adsType: String? = null,
    var adsImgUrl: String? = null,
    var adsImgTwoUrl: String? = null,
    var adsFlowUrl: String? = null,
    var showFrequency: ShowFrequency? = null,
    var adsInvalidDate: String? = null,
    var itemClickTrack: String? = null,
    var localImageRes: Int? = null
) : Parcelable
