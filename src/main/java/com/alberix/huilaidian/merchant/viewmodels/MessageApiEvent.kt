package com.alberix.huilaidian.merchant.viewmodels

/** A withdrawal refused for its SMS code: shown to the user like an argument error. */
@Suppress("FunctionName")
fun MessageApiEvent(message: String): ApiEvent = ArgumentError(message)
