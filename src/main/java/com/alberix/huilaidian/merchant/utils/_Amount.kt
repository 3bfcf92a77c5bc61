package com.alberix.huilaidian.merchant.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/* 金额：接口里的金额是以“元”为单位的字符串，“分”只用在部分请求里 */

private fun CharSequence?.toYuanDecimal(): BigDecimal? = this?.toString()?.trim()?.replace(",", "")?.toBigDecimalOrNull()

/**
 * Scaling first means DecimalFormat's own rounding never applies. For example, 2.345 becomes 2.35
 * under HALF_UP.
 */
private fun BigDecimal.formatYuan(useComma: Boolean, rounding: RoundingMode = RoundingMode.HALF_UP): String =
    DecimalFormat(if (useComma) "#,##0.00" else "0.00").format(setScale(2, rounding))

/** 元，保留两位小数，默认千分位：1234.5 → "1,234.50"；不是数字时为 "0.00" */
fun CharSequence?.yuan2formatYuan(useComma: Boolean = true): String = (toYuanDecimal() ?: BigDecimal.ZERO).formatYuan(useComma)

/**
 * BigDecimal.valueOf goes through the double's shortest text, so 0.1 stays 0.1 instead of becoming
 * its binary expansion.
 */
fun Double.yuan2formatYuan(useComma: Boolean = true): String = BigDecimal.valueOf(this).formatYuan(useComma)

@JvmName("yuan2formatYuanOf")
fun yuan2formatYuan(yuan: CharSequence?, useComma: Boolean = true): String = yuan.yuan2formatYuan(useComma)

@JvmName("yuan2formatYuanOf")
fun yuan2formatYuan(yuan: Double, useComma: Boolean = true): String = yuan.yuan2formatYuan(useComma)

/** 请求用的金额：两位小数，无千分位 */
fun CharSequence?.yuan2formatYuan1(): String = yuan2formatYuan(false)

fun Double.yuan2formatYuan1(): String = yuan2formatYuan(false)

/** 两位小数，向上取整（手续费） */
fun Double.yuan2UpYuan(useComma: Boolean = false): String = BigDecimal.valueOf(this).formatYuan(useComma, RoundingMode.CEILING)

/** 满一万显示为“x.xx万” */
fun CharSequence?.yuan2wan(): String {
    val yuan = toYuanDecimal() ?: BigDecimal.ZERO
    // The comparison uses the absolute value, so -12000 also becomes "-1.20万". The division by
    // 10000 is exact, and DOWN then truncates: 123456.78 gives 12.345678, shown as "12.34万".
    return if (yuan.abs() >= BigDecimal(10000)) {
        yuan.divide(BigDecimal(10000)).formatYuan(false, RoundingMode.DOWN) + "万"
    } else yuan.formatYuan(true)
}

fun CharSequence?.toDoubleYuan(default: Double = 0.0): Double = toYuanDecimal()?.toDouble() ?: default

@JvmName("yuan2doubleYuanOf")
fun yuan2doubleYuan(yuan: CharSequence?): Double = yuan.toDoubleYuan()

fun CharSequence?.yuan2doubleYuan(): Double = toDoubleYuan()

/** 元 → 分（整数字符串）：12.34 → "1234" */
fun CharSequence?.yuan2fen(): String = (toYuanDecimal() ?: BigDecimal.ZERO).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString()

/**
 * Passing through plain text lets the string version do the rounding. For example, 0.125 becomes
 * 12.5 fen, which rounds half up to "13".
 */
fun Double.yuan2fen(): String = BigDecimal.valueOf(this).toPlainString().yuan2fen()

@JvmName("yuan2fenOf")
fun yuan2fen(yuan: CharSequence?): String = yuan.yuan2fen()

@JvmName("yuan2fenOf")
fun yuan2fen(yuan: Double): String = yuan.yuan2fen()

/** 分 → 元：1234 → "12.34" */
fun CharSequence?.fen2yuan(): String = (toYuanDecimal() ?: BigDecimal.ZERO).movePointLeft(2).formatYuan(false)

/** 去掉多余的 0：0.3420 → "0.342" */
fun doubleToString(value: Double): String = BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()

/** 显示用，两位小数 */
fun format(yuan: CharSequence?): String = yuan.yuan2formatYuan(false)

fun formatAmount(yuan: Double): String = yuan.yuan2formatYuan(false)

/** 请求用（分） */
fun toAmount(yuan: CharSequence?): String = yuan.yuan2fen()

object AmountFormatter {
    @JvmStatic
    fun format(yuan: CharSequence?): String = yuan.yuan2formatYuan(false)

    fun formatAmt(yuan: CharSequence?): String = yuan.yuan2formatYuan()

    fun toRequestAmount(yuan: CharSequence?): String = yuan.yuan2fen()
}
