/*
 * Sends results back to a uni mini-program through one callback attached to DCUniMPSDK, and opens
 * a native container page. Each uniBack helper builds an org.json JSONObject with a code field,
 * serializes it, and invokes uniCallback inside a try block, so send errors are logged rather than
 * thrown.
 */
package com.alberix.huilaidian.merchant.uni.module

import android.content.Intent
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.activities.UniFragmentContainActivity

import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.unimp.DCUniMPJSCallback

import kotlin.properties.Delegates

import org.json.JSONObject

// One callback shared by every SDK instance; must be set before any uniBack* call
var DCUniMPSDK.uniCallback: DCUniMPJSCallback by Delegates.notNull()


fun DCUniMPSDK.uniBackSuccess(jsonObject: JSONObject) {
    // Writes into the caller's own object and replaces any existing code with 0000.
    jsonObject.put("code", "0000")
    try {
        // Reading uniCallback before it is set throws IllegalStateException from
        // Delegates.notNull. The read sits inside the try, so the error is only logged.
        uniCallback.invoke(jsonObject.toString())
    } catch (ex: Exception) {
        XLog.i(ex)
    }
}

fun DCUniMPSDK.uniBackSuccess(args: JSONObject.() -> Unit = {}) {
    val jsonObject = JSONObject().apply {
        put("code", "0000")
        // args runs after code is set, so it can overwrite it; for example, uniBackSuccess {
        // put("n", 1) } sends {"code":"0000","n":1}.
        args(this)
        XLog.d(this)
    }

    try {
        uniCallback.invoke(jsonObject.toString())
    } catch (ex: Exception) {
        XLog.i(ex)
    }
}

/**
 * @param code String
 * @param data JSONObject
 * @param args Function1<JSONObject, Unit>   JSONObject 扩展函数
 */
fun DCUniMPSDK.uniBackData(
    code: String,
    data: JSONObject,
    args: JSONObject.() -> Unit = {}
) {
    val jsonObject = JSONObject().apply {
        put("code", code)
        put("data", data)
        args(this)
        XLog.d(this)
    }

    try {
        uniCallback.invoke(jsonObject.toString())
    } catch (ex: Exception) {
        XLog.i(ex)
    }
}

fun DCUniMPSDK.uniBackFailure(code: String, msg: String) {
    val jsonObject = JSONObject().apply {
        put("code", code)
        put("msg", msg)
    }

    try {
        uniCallback.invoke(jsonObject.toString())
    } catch (ex: Exception) {
        XLog.i(ex)
    }
}

fun DCUniMPSDK.openNativePage(
    appid: String,
    jsonObject: Any,
    callback: DCUniMPJSCallback,
) {
    Intent(
        UserManager.withApplication(),
        UniFragmentContainActivity::class.java
    ).apply {
        // The page receives the payload as the json string extra; any object is passed through its
        // toString().
        putExtra("json", jsonObject.toString())
    }.run {
        startActivityForUniMPTask(appid, this)
    }
}
