package com.alberix.huilaidian.merchant.uni.module

/**
 * The callback of UserPlugin's methods that answer the mini-program with a JSON text.
 */
interface UniCallback {
    fun onSuccess(result: String)
}
