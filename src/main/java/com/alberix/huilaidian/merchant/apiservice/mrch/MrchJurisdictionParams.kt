package com.alberix.huilaidian.merchant.apiservice.mrch

/**
 * 获取商户权限入参
 */
data class MrchJurisdictionParams(
    var mercSource:String = ""//商户来源
)
