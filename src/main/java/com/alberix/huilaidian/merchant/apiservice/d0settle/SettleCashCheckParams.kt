/*
 * Cash-out check for one merchant and a settleAmt string.
 */
package com.alberix.huilaidian.merchant.apiservice.d0settle

data class SettleCashCheckParams(
    var mercNo: String? = null,
    var settleAmt: String? = null
)
