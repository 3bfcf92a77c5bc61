package com.alberix.huilaidian.merchant.apiservice.ads

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One advert of adsCenter/adsList: its images (adsImgTwoUrl for taller screens), the page it
 * opens, when it expires ("yyyy-MM-dd HH:mm:ss") and, for dialog adverts, how often it shows.
 * localImageRes, when set, is shown instead of adsImgUrl.
 */
@Parcelize
class AdsDetail(
    var adsId: String? = null,
    var adsTitle: String? = null,
    var adsType: String? = null,
    var adsImgUrl: String? = null,
    var adsImgTwoUrl: String? = null,
    var adsFlowUrl: String? = null,
    var adsInvalidDate: String? = null,
    var showFrequency: ShowFrequency? = null,
    var localImageRes: Int? = null
) : Parcelable

/** A dialog advert's frequency: at most count showings a day, counted over day days, by rule ("0" on waking, "1" on the home tab). */
@Parcelize
class ShowFrequency(
    var count: String? = null,
    var day: String? = null,
    var rule: String? = null
) : Parcelable
