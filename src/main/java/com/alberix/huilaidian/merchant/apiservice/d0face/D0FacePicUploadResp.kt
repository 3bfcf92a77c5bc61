/*
 * Face picture upload response: NewPublicResp typed with D0FacePicUploadBody.
 */
package com.alberix.huilaidian.merchant.apiservice.d0face

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class D0FacePicUploadResp : NewPublicResp<D0FacePicUploadBody>()
