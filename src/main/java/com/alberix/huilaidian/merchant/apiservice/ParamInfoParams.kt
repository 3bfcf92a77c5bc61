package com.alberix.huilaidian.merchant.apiservice

/**
 * 查询开关列表
 */
data class ParamInfoParams(
    var paramTypes: String? = null, // 参数类型
    var paramCode: String? = null, // 参数编号
    var internalShopCode: String? = null // 商户号
)
