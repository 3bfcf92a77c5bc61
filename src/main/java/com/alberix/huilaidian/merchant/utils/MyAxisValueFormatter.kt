package com.alberix.huilaidian.merchant.utils

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.ceil
import kotlin.math.pow

/**
 * Amount labels of the report chart's Y axis: whole yuan, and ten thousands as "万" (25000 -> "2.5万").
 */
class MyAxisValueFormatter : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String =
        if (value >= 10000f) {
            BigDecimal(value.toDouble() / 10000).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "万"
        } else {
            value.toInt().toString()
        }
}

/**
 * The Y axis' top for the largest value [max]: rounded up to two significant digits
 * (126.5 -> 130, 8.2 -> 9, 2 -> 2).
 */
fun axisValueFormat(max: Float): Int {
    val whole = ceil(max).toInt().coerceAtLeast(1)
    val unit = 10.0.pow((whole.toString().length - 2).coerceAtLeast(0)).toInt()
    return (whole + unit - 1) / unit * unit
}
