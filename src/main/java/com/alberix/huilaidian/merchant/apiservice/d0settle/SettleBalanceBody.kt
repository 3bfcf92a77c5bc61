/*
 * Holds a merchant's balance, available amount and bank card details, all as nullable strings that
 * default to empty.
 */
package com.alberix.huilaidian.merchant.apiservice.d0settle

data class SettleBalanceBody(
    //余额
    var curBalance:String? = "",
    //商户号
    var mercNo:String? = "",
    //商户名称
    var mercName:String? = "",
    //银行名称
    var bankName:String? = "",
    //银行卡号
    var cardNo:String? = "",
    //可结算金额
    var availBalance:String? = ""
)
