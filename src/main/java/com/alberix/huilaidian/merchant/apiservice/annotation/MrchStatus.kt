/*
 * Sorts merchant status code strings into failure, success and in-progress groups with three
 * String extension checks. The annotation only marks where such codes are held, and with SOURCE
 * retention it is gone after compilation.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

/**
 * 商户状态
 */
fun String.mrchStatusFailure(): Boolean {
    return when (this) {
        "5" -> true
        else -> false
    }
}

fun String.mrchStatusSuccess(): Boolean {
    return when (this) {
        "4" -> true
        "8" -> true
        "1" -> true
        else -> false
    }
}

/**
 * The three code sets don't overlap, so at most one check is true; a code outside them, such as
 * "0" or "9", makes all three false.
 */
fun String.mrchStatusDoing(): Boolean {
    return when (this) {
        "2" -> true
        "3" -> true
        "6" -> true
        "7" -> true
        else -> false
    }
}

/** A merchant status code, see mrchStatusSuccess */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class MrchStatus
