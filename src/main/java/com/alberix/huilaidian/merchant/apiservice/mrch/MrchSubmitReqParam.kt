/*
 * Holds the submit request body: the merchant number and incomLogNo.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

data class MrchSubmitReqParam(
    var mrchNo: String? = null,
    var incomLogNo: String? = null
)
