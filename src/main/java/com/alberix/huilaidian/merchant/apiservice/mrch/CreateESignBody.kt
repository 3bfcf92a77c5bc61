/*
 * Carries merchant identifiers, name and an e-sign URL; every field defaults to null.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

data class CreateESignBody(
    var mrchNo: String? = null,
    var outMrchNo: String? = null,
    var mrchName: String? = null,
    var esignUrl: String? = null
)
