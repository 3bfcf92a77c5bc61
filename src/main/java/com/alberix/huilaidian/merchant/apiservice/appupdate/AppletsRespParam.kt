package com.alberix.huilaidian.merchant.apiservice.appupdate

/**
 * desc: 小程序更新
 */
data class AppletsRespParam(
    var appletsId: String?,
    var appletsName: String?,
    var logoUrl: String?,
    var packageUrl: String?,
    var appletsVersion: String?
)
