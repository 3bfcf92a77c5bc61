/*
 * Holds the data for an app-open advert and decides if it can still be shown.
 */
package com.alberix.huilaidian.merchant.entities

import java.util.Date

data class AppOpenAds(
    var imageUrl: String? = null,
    var pageUrl: String? = null,
    var advertId: String? = null,
    var expiredDate: Date? = null,
    var advertTitle: String? = null,
    var advertType: String? = null,
) {
    /**
     * True only with a non-empty image URL and an expiry later than now.
     */
    fun couldShowStartupAdvert(): Boolean {
        val today = Date()
        val expiredDate = expiredDate
        return !imageUrl.isNullOrEmpty() && expiredDate != null && expiredDate.time > today.time
    }
}
