/*
 * Small text helpers: a count of chars above code 0xFF, date reformatting through
 * formatDateString, two-digit padding, and TextWatcher builders whose one-argument forms wrap the
 * two-argument one that also passes the watcher itself.
 */
package com.alberix.huilaidian.merchant.kext

import android.text.Editable
import android.text.TextWatcher
import com.alberix.huilaidian.merchant.utils.formatDateString

/** 宽字符（汉字、全角字符）的个数，一个宽字符按两个字符的宽度算 */
fun String.countWideChars(): Int = count { it.code > 0xFF }

/** 日期字符串换一种格式，无法解析时原样返回 */
fun changeDateFormat(date: String, fromPattern: String, toPattern: String): String = formatDateString(date, fromPattern, toPattern)

/** 补足两位：5 → "05" */
fun Int.format(): String = "%02d".format(this)

/** 只关心输入结束后的内容 */
fun createTextWatcher(afterTextChanged: (Editable?) -> Unit): TextWatcher = textWatcher(after = afterTextChanged)

/**
 * The two-parameter lambda selects the overload below; callers reach this one by naming the after
 * argument.
 */
fun textWatcher(after: (Editable?) -> Unit): TextWatcher = textWatcher { _, editable -> after(editable) }

/** afterTextChanged 收到 watcher 本身和输入的内容 */
fun textWatcher(afterTextChanged: (TextWatcher, Editable?) -> Unit): TextWatcher = object : TextWatcher {
    // Only afterTextChanged acts; the earlier callbacks do nothing.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) = afterTextChanged(this, s)
}
