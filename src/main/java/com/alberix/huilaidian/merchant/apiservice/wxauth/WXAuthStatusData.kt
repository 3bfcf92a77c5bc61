/*
 * Holds a status record whose isAuthSuccess treats only an authorizeStatus of "1" as success.
 */
package com.alberix.huilaidian.merchant.apiservice.wxauth

/**
 * desc: 微信授权状态
 *
 */
class WXAuthStatusData {
    var channelCode: String? = null
    var wxShopCode: String? = null
    var internalShopCode: String? = null
    var authorizeStatus: String? = null
    var authorizeMsg: String? = null

    /**
     * A null authorizeStatus, or any value other than "1", returns false.
     */
    fun isAuthSuccess(): Boolean {
        return authorizeStatus == "1"
    }
}
