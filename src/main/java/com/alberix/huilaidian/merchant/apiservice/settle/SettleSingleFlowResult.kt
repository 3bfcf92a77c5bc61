/*
 * Holds one settlement flow record as plain strings; amounts, times and the settlement type code
 * stay unparsed, so callers must convert them.
 */
package com.alberix.huilaidian.merchant.apiservice.settle

/**
 * Every field defaults to an empty string rather than null, so a no-argument instance has all
 * fields empty.
 */
data class SettleSingleFlowResult(
        var respCode: String? = "",
        var respMsg: String? = "",
        var settleAmt: String? = "",
        var realAmt: String? = "",
        var cashNo: String? = "",
        var cardNo: String? = "",
        var bankName: String? = "",
        var charAmt: String? = "",
        var status: String? = "",
        var settleType: String? = "",
        var mercNo: String? = "",
        var mercName: String? = "",
        var settleTime: String? = "",
        var arriveTime: String? = "",
        var realTime: String? = "",//到账时间
        var settleDate: String? = "", //划款日期
)
