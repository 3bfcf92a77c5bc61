/*
 * Tracks events with the ThinkingData SDK and writes logs to Bugly. The SDK instance is held in
 * one file-level field that initTA sets once; until then every track and user call finds null and
 * returns without reporting. Property blocks get the same JSONObject as both receiver and
 * argument, so either style fills it.
 */
package com.alberix.huilaidian.merchant.utils

import android.content.Context
import android.util.Log
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK
import com.alberix.huilaidian.merchant.TAUserOperationType
import com.tencent.bugly.crashreport.BuglyLog
import org.json.JSONObject

/* 数数科技（ThinkingData）埋点 */

private const val TA_APP_ID = "YOUR_TA_APP_ID"
private const val TA_SERVER_URL = "https://ta.merchant.example"

private var taInstance: ThinkingAnalyticsSDK? = null

/** 初始化埋点，用户同意隐私协议后才调用 */
fun initTA(context: Context): ThinkingAnalyticsSDK? {
    // Repeated calls keep the first instance. Using the application context avoids holding on to
    // an activity.
    if (taInstance == null) {
        taInstance = ThinkingAnalyticsSDK.sharedInstance(context.applicationContext, TA_APP_ID, TA_SERVER_URL)
    }
    return taInstance
}

/** 未初始化（未同意隐私协议）时为 null，此时埋点都不上报 */
fun getTAInstance(): ThinkingAnalyticsSDK? = taInstance

val TAInstance: ThinkingAnalyticsSDK? @JvmName("taInstance") get() = getTAInstance()

/** 上报事件，属性在 block 里 put（接收者和参数是同一个 JSONObject） */
fun trackEvent(eventName: String, block: JSONObject.(JSONObject) -> Unit = {}) {
    trackEvent(eventName, JSONObject().apply { block(this, this) })
}

fun trackEvent(eventName: String, properties: JSONObject?) {
    // Null properties are sent as an empty object.
    getTAInstance()?.track(eventName, properties ?: JSONObject())
}

@JvmName("stringTrackEvent")
fun String.trackEvent(block: JSONObject.(JSONObject) -> Unit = {}) = trackEvent(this, block)

@JvmName("stringTrackEvent")
fun String.trackEvent(properties: JSONObject?) = trackEvent(this, properties)

/** 设置用户属性 */
fun userOperate(type: TAUserOperationType, block: JSONObject.(JSONObject) -> Unit) {
    val properties = JSONObject().apply { block(this, this) }
    val ta = getTAInstance() ?: return
    when (type) {
        TAUserOperationType.SET -> ta.user_set(properties)
        TAUserOperationType.SET_ONCE -> ta.user_setOnce(properties)
    }
}

/** 失败事件的公共属性：错误码和失败原因 */
val failCommonBlock: (code: String?, message: String?) -> (JSONObject.(JSONObject) -> Unit) = { code, message ->
    {
        // JSONObject.put with a null value removes the key, so a missing code or message leaves
        // that field out.
        put("fail_code", code)
        put("fail_reason", message)
    }
}

/** INFO 及以上的日志写入 Bugly 日志，随崩溃报告上传 */
fun logEvent(level: Int, tag: String?, msg: String?, stackTrace: String? = null) {
    val text = if (stackTrace.isNullOrEmpty()) msg.orEmpty() else "$msg\n$stackTrace"
    // Log.ERROR and above go to e, WARN goes to w, and every lower level, including DEBUG and
    // VERBOSE, goes to i.
    when {
        level >= Log.ERROR -> BuglyLog.e(tag, text)
        level >= Log.WARN -> BuglyLog.w(tag, text)
        else -> BuglyLog.i(tag, text)
    }
}
