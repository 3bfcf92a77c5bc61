/*
 * Text helpers: masking phone, ID and card numbers, URL segments, password and JSON checks,
 * counting Han characters, zero padding, and reading SmartRefreshLayout's private no-more-data
 * flag by reflection. Masking keeps both ends and stars the middle, so 13812345678 becomes
 * 138****5678, and text no longer than the kept parts is returned unchanged. The password rule's
 * isLetter also accepts Han characters.
 */
package com.alberix.huilaidian.merchant.utils

import android.net.Uri
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.json.JSONArray
import org.json.JSONObject

/* 文本的遮盖、校验与格式 */

private fun String.cover(keepStart: Int, keepEnd: Int): String =
    if (length <= keepStart + keepEnd) this else take(keepStart) + "*".repeat(length - keepStart - keepEnd) + takeLast(keepEnd)

/** 手机号：138****5678 */
fun String.coverPhoneNo(): String = cover(3, 4)

/** 身份证号：保留前 4 位和后 4 位 */
fun String.coverIDCard(): String = cover(4, 4)

/** 银行卡号：保留前 keepStart 位和后 4 位，中间为 **** */
fun String.coverCardNo(keepStart: Int = 4): String = if (length <= keepStart + 4) this else take(keepStart) + "****" + takeLast(4)

/** 地址的最后一段（如图片地址里的文件 id） */
fun String?.getLastPathSegment(): String? = this?.let { Uri.parse(it).lastPathSegment }

@JvmName("getLastPathSegmentOf")
fun getLastPathSegment(url: String?): String? = url.getLastPathSegment()

/** 密码规则：长度在 min..max 之间，同时含字母和数字 */
fun String.isMatchPasswordRule(min: Int, max: Int): Boolean =
    length in min..max && any { it.isLetter() } && any { it.isDigit() }

@JvmName("isMatchPasswordRuleOf")
fun isMatchPasswordRule(password: String, min: Int, max: Int): Boolean = password.isMatchPasswordRule(min, max)

/** 汉字个数 */
fun String.countHan(): Int = count { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN }

/**
 * Leading whitespace is skipped only to choose between array and object; any parse failure gives
 * false.
 */
fun String.isJson(): Boolean = try {
    if (trim().startsWith("[")) JSONArray(this) else JSONObject(this)
    true
} catch (e: Exception) {
    false
}

/** 补足两位：5 → "05" */
fun Int.left0(): String = "%02d".format(this)

/** 是否已没有更多数据可加载 */
fun SmartRefreshLayout.isLoadFinish(): Boolean =
    SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData").apply { isAccessible = true }.getBoolean(this)
