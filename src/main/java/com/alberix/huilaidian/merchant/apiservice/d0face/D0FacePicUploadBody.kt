/*
 * Body of a face picture upload reply, holding the resulting picId.
 */
package com.alberix.huilaidian.merchant.apiservice.d0face

data class D0FacePicUploadBody(
    var picId: String? = null
)
