/*
 * A null-or-empty check on any CharSequence that Java can call as a static method.
 */
package com.alberix.huilaidian.merchant.utils

object StringUtils {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
