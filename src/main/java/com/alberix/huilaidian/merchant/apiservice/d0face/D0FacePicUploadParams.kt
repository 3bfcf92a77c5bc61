/*
 * Face picture upload parameters: merchant, picData and materialIds, all optional Strings.
 */
package com.alberix.huilaidian.merchant.apiservice.d0face

data class D0FacePicUploadParams(
    var mercNo: String? = null,
    var picData: String? = null,
    var materialIds: String? = null
)
