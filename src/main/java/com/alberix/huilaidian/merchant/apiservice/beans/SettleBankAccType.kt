/*
 * Classifies a merchant's settlement account from string codes and builds its display label.
 */
package com.alberix.huilaidian.merchant.apiservice.beans

import com.alberix.huilaidian.merchant.apiservice.mrch.NagentMerchInfoRespBody

fun NagentMerchInfoRespBody.isSettleTypePublic(): Boolean {
    return settBankAccType == "0"
}

fun NagentMerchInfoRespBody.isSettleSameMrch(): Boolean {
    // Same-merchant only counts for non-public accounts; a public account always yields false.
    return if (!isSettleTypePublic()) isSettSameMrch == "1" else false
}

fun getDisplaySettleType(settleBankAccType: String, isSameMrch: Boolean): String {
    return when {
        settleBankAccType == "0" -> "对公结算"
        isSameMrch -> "法人结算"
        else -> "非法人结算"
    }
}
