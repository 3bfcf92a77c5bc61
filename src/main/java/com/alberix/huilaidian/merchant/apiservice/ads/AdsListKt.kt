/*
 * Defines endpoint path strings for the ad list and the v3 user advert space id lookup.
 */
package com.alberix.huilaidian.merchant.apiservice.ads

const val ADVERTISEMENT_LIST_URL = "adsCenter/adsList"

const val AD_CSJ_LIST_URL = "v3/adsCenter/getUserAdvertSpaceId"
