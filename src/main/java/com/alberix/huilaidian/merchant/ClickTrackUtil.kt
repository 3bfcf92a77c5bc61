/*
 * Reports an ad click as a "click" event for both ad models. Each event has event_type "ads" and
 * copies that ad's id, title and type into the event properties under the shared keys id, name and
 * type.
 */
package com.alberix.huilaidian.merchant

import com.alberix.huilaidian.merchant.apiservice.ads.AdsDetail
import com.alberix.huilaidian.merchant.entities.AppOpenAds
import com.alberix.huilaidian.merchant.utils.trackEvent

fun AdsDetail.clickTrack() {
    trackEvent("click") {
        put("event_type", "ads")
        put("id", this@clickTrack.adsId)
        put("name", this@clickTrack.adsTitle)
        put("type", this@clickTrack.adsType)
    }
}

fun AppOpenAds.clickTrack() {
    trackEvent("click") {
        put("event_type", "ads")
        put("id", this@clickTrack.advertId)
        put("name", this@clickTrack.advertTitle)
        put("type", this@clickTrack.advertType)
    }
}
