/*
 * Short incentive entry: the first five fields of IncentiveDetailBody, with the same names.
 */
package com.alberix.huilaidian.merchant.apiservice.devbalance

data class IncentiveObj(
    var orderNo: String? = null,
    var typeDesc: String? = null,
    var incentiveAmt: String? = null,
    var incentiveStatus: String? = null,
    var createTime: String? = null
)
