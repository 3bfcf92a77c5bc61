package com.alberix.huilaidian.merchant.apiservice

/**
 * A null regId is left out by Gson's default serialization.
 */
data class ModifyRegIdParams(
    var regId: String? = null
)
