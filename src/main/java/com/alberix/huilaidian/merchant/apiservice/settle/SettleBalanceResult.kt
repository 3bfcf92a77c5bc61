/*
 * Holds a merchant's settlement balance and bank card details as nullable strings, each defaulting
 * to empty.
 */
package com.alberix.huilaidian.merchant.apiservice.settle

data class SettleBalanceResult(
    var curBalance: String? = "",  //账户余额
    var mercNo: String? = "", // 商户编号
    var mercName: String? = "", // 商户名称
    var bankName: String? = "",//银行名称
    var cardNo: String? = "",//银行卡号

)
