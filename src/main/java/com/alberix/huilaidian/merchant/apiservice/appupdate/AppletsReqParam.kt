package com.alberix.huilaidian.merchant.apiservice.appupdate

/**
 * desc: 小程序更新
 */
data class AppletsReqParam(
    var appletsId: String? = null,
    var appletsVersion: String? = null
)
