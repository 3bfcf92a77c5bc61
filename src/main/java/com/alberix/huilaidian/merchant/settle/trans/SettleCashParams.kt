package com.alberix.huilaidian.merchant.settle.trans

import androidx.annotation.Keep

/**
 * Unlike the responses, these fields are non-null and default to empty strings.
 */
@Keep
data class SettleCashParams(
        var mercNo: String = "",           //商 户 号
        var settleAmt: String = "",         //结算金额
        var verifCode: String = "",         //验证码
        var cardNo: String = "",            //结算卡卡号
        var charAmt: String = ""             //手续费
)
