package com.alberix.huilaidian.merchant.apiservice.d0face

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class D0FaceApproveReq : NewPublicReq<D0FaceApproveParams>() {
    /** Where the request was made ("longitude,latitude"), when the device knows. */
    var location: String? = null
}
