/*
 * Holds store status, picture URLs, messages and a link; every field is a nullable string, null by
 * default.
 */
package com.alberix.huilaidian.merchant.apiservice.wxauth

class WXAuthData {
    var channelCode: String? = null
    var wxShopCode: String? = null
    var internalShopCode: String? = null
    var wxAuthPicUrl: String? = null
    var wxAuthPicUrl2: String? = null
    var wxSrvPicUrl: String? = null
    var wxApplyStatus: String? = null
    var wxApplyStatusMsg: String? = null
    var applymentStatus: String? = null
    var applymentMsg: String? = null
    var link: String? = null
}
