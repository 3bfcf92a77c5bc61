/*
 * Face approval parameters: merchant, materialIds and faceData, all optional Strings.
 */
package com.alberix.huilaidian.merchant.apiservice.d0face

data class D0FaceApproveParams(
    var mercNo: String? = null,
    var materialIds: String? = null,
    var faceData: String? = null
)
