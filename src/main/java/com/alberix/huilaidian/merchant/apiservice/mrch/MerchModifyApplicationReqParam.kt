/*
 * Carries two merchant number fields, mercNo and mrchNo, and both are optional.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

data class MerchModifyApplicationReqParam(
    var mercNo: String? = null,
    var mrchNo: String? = null
)
