package com.alberix.huilaidian.merchant.apiservice.home

/**
 * The shopkeeper service's registration status as HzgStatusRespParam carries it (registerStatus,
 * unpaid): "1" registered.
 */
enum class AppRegisterStatus(val code: String) {
    REGISTER("1")
}
