/*
 * Body carrying the face SDK license string, null when absent.
 */
package com.alberix.huilaidian.merchant.apiservice.d0face

data class D0FaceSdkLicenseBody(
    var license: String? = null
)
