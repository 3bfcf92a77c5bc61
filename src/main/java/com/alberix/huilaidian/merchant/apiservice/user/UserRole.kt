package com.alberix.huilaidian.merchant.apiservice.user

/**
 * Role of a signed-in user (the role field of the login reply): the merchant's own account or
 * one of its operators.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class UserRole {
    companion object {
        val TYPE_MANEGER = "1"
        val TYPE_OPERATOR = "2"
    }
}
