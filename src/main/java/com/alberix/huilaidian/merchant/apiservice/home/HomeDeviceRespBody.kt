/*
 * Holds a home-page response body with one nullable string field, null unless set.
 */
package com.alberix.huilaidian.merchant.apiservice.home

data class HomeDeviceRespBody(
    /**
     * 机具数量
     */
    var equipCount: String? = null,
)
