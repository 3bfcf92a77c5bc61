/*
 * Reports any upload stream error to onFail as code -107 with the throwable's message, which may
 * be null.
 */
package com.alberix.huilaidian.merchant.cos

import io.reactivex.functions.Consumer

internal class ErrorConsumer(val onFail: (String, String?) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        handleError(t)
    }

    fun handleError(e: Throwable) {
        onFail("-107", e.message)
    }
}
