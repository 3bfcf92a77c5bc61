package com.alberix.huilaidian.merchant.apiservice.mrch

data class MrchStatusBody(
    var mrchNo: String? = null,
    var workStatus: String? = null,
    var statusFlag: String? = null
)
