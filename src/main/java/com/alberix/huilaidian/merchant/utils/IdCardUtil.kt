package com.alberix.huilaidian.merchant.utils

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.ResolverStyle

/** 居民身份证号码校验（15 位与 18 位） */
object IdCardUtil {
    private val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val CHECK_CODES = "10X98765432"
    private val BIRTH = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT)

    /**
     * True for an 18-digit number with a valid birth date and check character (x or X), or a
     * 15-digit one (born 19yy) with a valid birth date.
     */
    fun isValidatedAllIdcard(idCard: String?): Boolean {
        val id = idCard?.trim()?.uppercase() ?: return false
        return when {
            id.matches(Regex("\\d{17}[\\dX]")) ->
                isDate(id.substring(6, 14)) && CHECK_CODES[(0 until 17).sumOf { (id[it] - '0') * WEIGHTS[it] } % 11] == id[17]
            id.matches(Regex("\\d{15}")) -> isDate("19" + id.substring(6, 12))
            else -> false
        }
    }

    private fun isDate(text: String): Boolean =
        runCatching { LocalDate.parse(text, BIRTH) }.getOrNull()?.let { !it.isAfter(LocalDate.now()) } == true
}
