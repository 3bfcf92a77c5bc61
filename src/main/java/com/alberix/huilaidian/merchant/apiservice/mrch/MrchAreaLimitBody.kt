package com.alberix.huilaidian.merchant.apiservice.mrch

/**
 * flag is a string code, so compare it with "0", "1" or "2"; null matches none of them.
 */
data class MrchAreaLimitBody(
    var flag: String? = null,//0-无限制 1-黑名单 2-白名单
    var areaCode: String? = null,//地区编码
)
