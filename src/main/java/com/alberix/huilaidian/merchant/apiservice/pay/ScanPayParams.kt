/*
 * Holds the scan payment request body. transAmt travels as a string, and authCode sits beside the
 * merchant and store numbers.
 */
package com.alberix.huilaidian.merchant.apiservice.pay

data class ScanPayParams(
    var mercNo: String? = null,
    var stoeNo: String? = null,
    var authCode: String? = null,
    var transAmt: String? = null,
    var outOrderNo: String? = null
)
