package com.alberix.huilaidian.merchant.apiservice.appupdate

/**
 * desc: 小程序更新
 */
data class AppletsReqList(
    var appletsIdList: List<AppletsReqParam>? = null
)
