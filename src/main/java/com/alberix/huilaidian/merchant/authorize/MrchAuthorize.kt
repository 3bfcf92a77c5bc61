/*
 * Extension checks on MrchInfo that turn the merchant into a type string, "2" for GuoTong and "1"
 * otherwise, and pass it to AuthorizeConfig lookups.
 */
package com.alberix.huilaidian.merchant.authorize

import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo

/**
 * Depends only on the type, not on stored flags, and returns false for GuoTong merchants.
 */
fun MrchInfo.supportMrchStatusSync(): Boolean {
    return AuthorizeConfig.isMrchStatusSyncSupported(authorizeType)
}

// 修改结算类型

fun MrchInfo.supportSettleTypeChange(): Boolean {
    return AuthorizeConfig.isModifySettleAllowed(authorizeType)
}

// 修改手机号

fun MrchInfo.supportMrchPhoneChange(): Boolean {
    return AuthorizeConfig.isModifyCrpPhoneAllowed(authorizeType)
}

// 修改结算卡

fun MrchInfo.supportSettleCardChange(): Boolean {
    return AuthorizeConfig.isSettleCardChangeAllowed(authorizeType)
}


/**
 * 获取商户 Authorize Type
 */
val MrchInfo.authorizeType: String
    get() = if (isGuoTong()) "2" else "1"
