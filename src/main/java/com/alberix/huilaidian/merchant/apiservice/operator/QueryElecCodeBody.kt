package com.alberix.huilaidian.merchant.apiservice.operator

/** The electronic payment code of a store: the text its QR code carries. */
data class QueryElecCodeBody(
    var elecCode: String? = null
)
