/*
 * Pairs each payment channel code with its Chinese display name, with no lookup by code.
 */
package com.alberix.huilaidian.merchant.apiservice

enum class LimitSubTransType(var typeCode: String, var typeName: String) {
    ALI("ali", "支付宝"),
    WX("wx", "微信"),
    WX_CREDIT("wxCredit", "微信贷记卡"),
    YL("yl", "云闪付"),
    BANK_CREDIT("bankCredit", "银行贷记卡"),
    BANK_DEBIT("bankDebit", "银行借记卡");


}
