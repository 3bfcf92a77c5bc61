/*
 * True only for an 11-digit number that starts with 1; null or any other character gives false.
 */
package com.alberix.huilaidian.merchant.utils

object PhoneUtils {
    /** 11 位、以 1 开头的手机号 */
    fun isMobileNO(mobileNo: String?): Boolean = mobileNo?.matches(Regex("1\\d{10}")) == true
}
