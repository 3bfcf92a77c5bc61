/*
 * Carries the one advertisement id sent when requesting an ad's details.
 */
package com.alberix.huilaidian.merchant.apiservice.ads

data class AdsDetailReqParam(
    val adsId: String
)
