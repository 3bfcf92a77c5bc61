/*
 * Fields sent to bind a card: holder name, card number, and the bank with its province, city and
 * branch.
 */
package com.alberix.huilaidian.merchant.apiservice.user

data class BindCardReqParam(
    var name: String? = null,
    var bankCardNo: String? = null,
    var bankId: String? = null,
    var bankName: String? = null,
    var bankProv: String? = null,
    var bankCity: String? = null,
    var bankBranchNo: String? = null
)
