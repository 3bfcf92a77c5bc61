/*
 * Holds per-store status fields, picture URLs and names; every field is a nullable string, null by
 * default.
 */
package com.alberix.huilaidian.merchant.apiservice.wxauth

class ApplyStoreInfo {
    var wxApplyStatus: String? = null
    var wxAuthPicUrl: String? = null
    var wxAuthPicUrl2: String? = null
    var wxSrvPicUrl: String? = null
    var applymentStatus: String? = null
    var applymentMsg: String? = null
    var storeName: String? = null           //门店名称
    var crpName: String? = null           //上级机构
}
