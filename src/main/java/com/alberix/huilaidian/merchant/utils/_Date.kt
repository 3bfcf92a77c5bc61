/*
 * Formats and parses dates with a new SimpleDateFormat in Locale.CHINA on each call, and moves
 * Calendars to the start or end of their minute, day or month. The larger steps build on the
 * smaller ones: the month bounds set the day and call the day bounds, which set hour and minute
 * and then call the minute bounds. These steps mutate the receiver, so callers copy first with
 * copyNewCalendar when the original must stay unchanged.
 */
package com.alberix.huilaidian.merchant.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/* 日期：Calendar 的 toXxxFirst / toXxxLast 直接修改并返回该 Calendar */

fun Date.toFormatString(pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(this)

fun Calendar.toFormatString(pattern: String): String = time.toFormatString(pattern)

@JvmName("toFormatStringOf")
fun toFormatString(date: Date, pattern: String): String = date.toFormatString(pattern)

@JvmName("toFormatStringOf")
fun toFormatString(calendar: Calendar, pattern: String): String = calendar.toFormatString(pattern)

/** 无法解析时为 null */
fun String.toDate(pattern: String): Date? = try {
    SimpleDateFormat(pattern, Locale.CHINA).parse(this)
} catch (e: ParseException) {
    // Only ParseException is caught; any other exception raised for the pattern still reaches the
    // caller.
    null
}

fun String.toCalendar(pattern: String): Calendar? = toDate(pattern)?.let { date -> Calendar.getInstance().apply { time = date } }

/** 由一种格式转为另一种，无法解析时原样返回 */
fun formatDateString(date: String, fromPattern: String, toPattern: String): String = date.toDate(fromPattern)?.toFormatString(toPattern) ?: date

fun nowDate(): String = Date().toFormatString("yyyy-MM-dd")

fun nowDateTime(): String = Date().toFormatString("yyyy-MM-dd HH:mm:ss")

fun Calendar?.copyNewCalendar(): Calendar? = this?.clone() as Calendar?

fun Calendar.toMinuteFirst(): Calendar = apply {
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

fun Calendar.toMinuteLast(): Calendar = apply {
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND, 999)
}

fun Calendar.toDayFirst(): Calendar = apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    toMinuteFirst()
}

fun Calendar.toDayLast(): Calendar = apply {
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    toMinuteLast()
}

fun Calendar.toMonthFirst(): Calendar = apply {
    set(Calendar.DAY_OF_MONTH, 1)
    toDayFirst()
}

fun Calendar.toMonthLast(): Calendar = apply {
    set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
    toDayLast()
}

@JvmName("toMonthFirstOf")
fun toMonthFirst(calendar: Calendar): Calendar = calendar.toMonthFirst()

@JvmName("toMonthLastOf")
fun toMonthLast(calendar: Calendar): Calendar = calendar.toMonthLast()
