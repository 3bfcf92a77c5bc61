/*
 * Names one cash record by cashNo; CashDetailReq carries this type.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

data class BillDetailReq(
    var cashNo: String? = null
)
