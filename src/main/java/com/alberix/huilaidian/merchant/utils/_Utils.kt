/*
 * Provides shared helpers for picking merchants out of a merchant list response, running a
 * per-second countdown on a fragment, checking business licence, phone and card number formats,
 * and reading query parameters from a URL. The merchant selectors all treat an entry as needing
 * attention when needSupplement is "1". Some also compare mercLimitTime, either as text or as a
 * yyyy-MM-dd calendar. The countdown runs in the fragment's lifecycleScope, so it stops when that
 * lifecycle ends. Query parsing goes through truncateUrlPage and then splits the result into a
 * key-value map.
 */
package com.alberix.huilaidian.merchant.utils

import androidx.lifecycle.lifecycleScope
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchListBody
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import java.util.Calendar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Null, empty or unparsable text all give 0.0 instead of throwing.
 */
fun String?.getDouble() = try {
    if (!this.isNullOrEmpty())
        this.toDouble() else 0.0
} catch (exception: Exception) {
    0.0
}

/**
 * 获取第一条商户限额提示
 */
fun MrchListBody.getFirstLimitMrch(): Pair<Int, MrchInfo>? {
    // Returns at the first flagged entry, so the index is its position in mrchInfoList.
    mrchInfoList?.forEachIndexed { index,  mrchInfo ->
        if (mrchInfo.needSupplement == "1") {
            return Pair(index, mrchInfo)
        }
    }
    return null
}
/**
 * 获取最后一条未审核通过商户限额提示
 */
fun MrchListBody.getFirstUnFailLimitMrch(): Pair<Int, MrchInfo>? {
    var info:Pair<Int, MrchInfo>? = null
    // The loop overwrites info on every match, so the last flagged entry whose status is not "5"
    // wins.
    mrchInfoList?.forEachIndexed { index,  mrchInfo ->
        if (mrchInfo.needSupplement == "1" && mrchInfo.mrchStatus != "5") {
            info = Pair(index, mrchInfo)
        }
    }
    return info
}

/**
 * 获取最后一条未审核不通过商户限额提示
 */
fun MrchListBody.getFirstFailLimitMrch(): Pair<Int, MrchInfo>? {
    var info:Pair<Int, MrchInfo>? = null
    mrchInfoList?.forEachIndexed { index,  mrchInfo ->
        if (mrchInfo.needSupplement == "1" && mrchInfo.mrchStatus == "5") {
            info = Pair(index, mrchInfo)
        }
    }
    return info
}

/**
 * 获取限额时间最晚的商户限额提示
 */
fun MrchListBody.getMaxTimeLimitMrch(): Pair<Int, MrchInfo>? {
    mrchInfoList?.let { input ->
        var info:Pair<Int, MrchInfo>? = null
        var currTimeCalendar:Calendar
        currTimeCalendar = Calendar.getInstance()
        // Sets the baseline date to 1900-01-01, so any parsed limit date later than that can be
        // picked.
        currTimeCalendar.set(1900, 0, 1)
        input.forEachIndexed { index,  itemMrchInfo ->
            val itemTimeCalendar = itemMrchInfo.mercLimitTime?.toCalendar("yyyy-MM-dd")
            // A null or unparsable date compares as -1 and is skipped. The test is strictly
            // greater, so on equal dates the earlier index is kept.
            if (itemMrchInfo.needSupplement == "1" && (itemTimeCalendar?.compareTo(currTimeCalendar) ?: -1) > 0) {
                currTimeCalendar.timeInMillis = itemTimeCalendar?.timeInMillis ?: 0L
                info = Pair(index, itemMrchInfo)
            }
        }
        return info
    }
    return null
}



/**
 * 获取限额时间最早的商户限额提示
 */
fun MrchListBody.getMinTimeLimitMrch(): Pair<Int, MrchInfo?>? {
    // Dates are compared as strings; this orders correctly only when every value uses the same
    // zero-padded form. Returns null only when mrchInfoList is null. When no entry qualifies, it
    // returns a pair whose entry is null.
    return mrchInfoList?.let { list ->
        list.filter {
            it.needSupplement == "1" && !it.mercLimitTime.isNullOrEmpty()
        }.minByOrNull {
            it.mercLimitTime.orEmpty()
        }.let {
            Pair(mrchInfoList?.indexOf(it) ?: -1, it)
        }
    }
}

/**
 * 获取时间最早过期的提示
 */
fun MrchListBody.getMinTimeExpiredMrch(): Pair<Int, MrchInfo?>? {
    if (mrchInfoList == null) {
        return null
    }
    // Sorting by the raw string first means firstOrNull picks the earliest flagged entry whose
    // date is before now.
    return mrchInfoList?.sortedBy {
        it.mercLimitTime
    }?.filter {
        val itemTimeCalendar = it.mercLimitTime?.toCalendar("yyyy-MM-dd")
        val currTimeCalendar = Calendar.getInstance()
        itemTimeCalendar?.let { calendar ->
            if (it.needSupplement == "1" && calendar.compareTo(currTimeCalendar) < 0){
                true
            }else{
                false
            }
        } ?: false

    }?.firstOrNull().let {
        // The index comes from the original, unsorted list, not from the sorted copy.
        Pair(mrchInfoList?.indexOf(it) ?: -1, it)
    }
}

/**
 * 需要提示的商户数量
 */
fun MrchListBody.getLimitMrchCount(): Int {
    return mrchInfoList?.filter {
        it.needSupplement == "1"
    }?.size ?: 0
}

fun MrchListBody.getLimitMrchList(): List<MrchInfo>?{
    return mrchInfoList?.filter {
        it.needSupplement == "1"
    }
}


fun BaseFragment.timeDown(
    count: Int = 60,
    processListener: (Int) -> Unit,
    finishedListener: () -> Unit
) {
    // With count 3, the listener gets 3, 2, 1 one second apart, and finishedListener runs after
    // about 3 seconds. If count is 0 or less, it finishes at once. Nothing runs after the
    // lifecycle is destroyed.
    this.lifecycleScope.launch {
        (count downTo 1).forEach {
            XLog.d("timeDown 倒计时次数${it}")
            processListener(it)
            delay(1000)
        }
        finishedListener()
    }
}

/** The form some callers use, with the fragment as the first argument. */
@JvmName("timeDownFragment")
fun timeDown(fragment: BaseFragment, count: Int, processListener: (Int) -> Unit, finishedListener: () -> Unit) =
    fragment.timeDown(count, processListener, finishedListener)

/**
 * 营业执照号校验
 */
fun isLicense(license:String): Boolean {
    if (license.isEmpty()){
        return false
    }
    // A 15-character number is accepted on its length alone, without any check.
    if (license.length == 15) {
        return true
    }
    if (license.length == 18) {
        return  isLicense18(license)
    }
    return false
}

fun isLicense18(license: String): Boolean {
    if (license.isEmpty()){
        return false
    }
    val str: String = license.toUpperCase()
    if (str.length != 18) {
        return false
    }
    try {
        if (!str.matches(("^([123456789ABCDEFGY]{1})([1239]{1})([0-9]{6})([0-9ABCDEFGHIJKLMNOPQRSTUVWXYZ]{9})([0-9ABCDEFGHJKLMNPQRTUWXY])$").toRegex())) {
            return false
        }
        val ISO_7064_1983_MOD_31_2_Weights =
            intArrayOf(1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28)
        val ISO_7064_1983_MOD_31_2_CharMap = "0123456789ABCDEFGHJKLMNPQRTUWXY"
        val arr = arrayOfNulls<String>(2)
        arr[0] = str.substring(0, str.length - 1)
        arr[1] = str.substring(str.length - 1, str.length)
        var iccs = 0
        for (i in 0..16) {
            // Adds each of the first 17 characters' positions in the char map, multiplied by the
            // matching weight.
            iccs += ISO_7064_1983_MOD_31_2_CharMap.indexOf(arr[0]!!.get(i)) * ISO_7064_1983_MOD_31_2_Weights[i]
        }
        // For a sum of 40, 40 % 31 = 9 and chk = 22, which maps to 'N'. For a sum of 62, chk = 31,
        // which maps to index 0 ('0').
        var chk = 31 - iccs % 31
        val checkCode =
            ISO_7064_1983_MOD_31_2_CharMap[if (chk == 31) 0 else chk]
        return checkCode == arr[1]!![0]
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}

/**
 * 将无空格的卡号格式化为有空格的
 */
fun showCardNoWithSpace(cardNo:String): String {
    val length = cardNo.length
    var cardNoBlank = ""
    for (i in 1 until length / 4 + 1) {
        cardNoBlank += cardNo.substring((i - 1) * 4, i * 4) + "  "
    }
    cardNoBlank += cardNo.substring(length / 4 * 4, length)
    return cardNoBlank
}

fun BaseFragment.isMobile(phone:String): Boolean {
    // A pattern stored under PHONE_FORMAT takes precedence over the built-in one. The fallback
    // accepts an optional +NN- prefix, then either a 0-led area code with a 7-8 digit number, or
    // an 11-digit number starting with 1.
    var phoneRegex = mmkv()?.getString("PHONE_FORMAT", null)
    if (phoneRegex.isNullOrEmpty()) phoneRegex = "^(((\\+\\d{2}-)?0\\d{2,3}-\\d{7,8})|((\\+\\d{2}-)?(\\d{2,3}-)?([1][3,4,5,6,7,8,9][0-9]\\d{8})))\$"
    return matches(phone, phoneRegex)
}


/**
 * 只能满足本项目基本校验
 */
fun matches(str: String, regexp: String): Boolean {
    // The whole string must match. An invalid pattern throws here.
    val regex = regexp.toRegex();
    return regex.matches(str)
}

fun uRLRequest(URL: String?): Map<String, String> {
    val mapRequest: MutableMap<String, String> = HashMap()
    val strUrlParam: String? = truncateUrlPage(URL ?: "")
    if (strUrlParam == null) {
        return mapRequest
    }
    //每个键值为一组
    val arrSplit = strUrlParam.split("[&]".toRegex()).toTypedArray()
    for (strSplit in arrSplit) {
        // For "a=b=c", only "b" is kept as the value. A repeated key keeps its last value. Values
        // are not URL-decoded.
        val arrSplitEqual = strSplit.split("[=]".toRegex()).toTypedArray()

        //解析出键值
        if (arrSplitEqual.size > 1) {
            //正确解析
            mapRequest[arrSplitEqual[0]] = arrSplitEqual[1]
        } else {
            if (arrSplitEqual[0] != "") { //只有参数没有值，值记为空串
                mapRequest[arrSplitEqual[0]] = ""
            }
        }
    }
    return mapRequest
}


private fun truncateUrlPage(strURL: String): String? {
    var strURL = strURL
    var strAllParam: String? = null
    var arrSplit: Array<String>? = null
    strURL = strURL.trim { it <= ' ' }
    arrSplit = strURL.split("[?]".toRegex()).toTypedArray()
    if (strURL.length > 1) {
        if (arrSplit.size > 1) {
            if (arrSplit[1] != null) {
                strAllParam = arrSplit[1]
            }
        }
    }
    return strAllParam
}
