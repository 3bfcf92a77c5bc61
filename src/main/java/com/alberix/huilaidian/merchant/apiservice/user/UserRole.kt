/*
 * Source-only annotation for role values; a role is the string "1" or "2", so compare as strings,
 * never as numbers.
 */
package com.alberix.huilaidian.merchant.apiservice.user

/** 用户角色 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class UserRole {
    companion object {
        const val TYPE_MERCHANT = "1"
        const val TYPE_OPERATOR = "2"
    }
}
