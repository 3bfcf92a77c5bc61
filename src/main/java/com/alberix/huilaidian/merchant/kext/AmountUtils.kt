package com.alberix.huilaidian.merchant.kext

/** The text helpers of this package under the name Java callers use. */
object AmountUtils {
    @JvmStatic
    fun countWideChars(text: String): Int = text.countWideChars()
}
