package com.alberix.huilaidian.merchant.http

/**
 * The outcome of one request of an older screen, handed to each of its handlers: the answer when
 * one arrived (else null), its code and message, or the error that broke the request.
 */
class ApiResult<T>(val data: T?, val code: String = "", val message: String = "", val error: Throwable? = null) {
    val isSuccess: Boolean get() = data != null && error == null && code == "000000"
}
