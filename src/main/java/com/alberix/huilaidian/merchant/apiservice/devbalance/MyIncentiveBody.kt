package com.alberix.huilaidian.merchant.apiservice.devbalance

/**
 * The incentive totals of point/myIncentive: the amount that can be claimed now and the amount
 * still accruing, in yuan.
 */
class MyIncentiveBody(
    var currentAmt: String? = null,
    var accruingAmt: String? = null
)
