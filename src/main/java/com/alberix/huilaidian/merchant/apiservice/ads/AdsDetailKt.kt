/*
 * Holds the endpoint path string for fetching a single advertisement's details.
 */
package com.alberix.huilaidian.merchant.apiservice.ads

const val ADVERTISEMENT_DETAIL_URL = "adsCenter/adsDetail"
