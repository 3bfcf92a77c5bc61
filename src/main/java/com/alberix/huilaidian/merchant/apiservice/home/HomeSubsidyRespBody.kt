package com.alberix.huilaidian.merchant.apiservice.home

/**
 * 补贴返回的实体
 */
data class HomeSubsidyRespBody(
    // 已使用
    var usedAmt: String? = null
)
