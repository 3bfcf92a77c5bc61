package com.alberix.huilaidian.merchant.apiservice.mrch

/**
 * 获取商户权限回执
 */
data class MrchJurisdictionBody(
    var denyList:List<String>? = null//权限黑名单
)
