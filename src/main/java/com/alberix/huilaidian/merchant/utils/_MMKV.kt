/*
 * Storage helpers: MMKV access that tolerates an uninitialised library, private SharedPreferences
 * looked up by name, and saving objects as JSON text.
 */
package com.alberix.huilaidian.merchant.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import org.json.JSONArray
import org.json.JSONObject

/**
 * 默认的 MMKV；multiProcess 为 true 时可与小程序进程共用。MMKV 未初始化时为 null。
 */
fun mmkv(multiProcess: Boolean = false): MMKV? = try {
    if (multiProcess) MMKV.mmkvWithID("mmkv.default", MMKV.MULTI_PROCESS_MODE) else MMKV.defaultMMKV()
} catch (e: IllegalStateException) {
    null
}

/** 以 JSON 保存对象，null 删除该键 */
fun SharedPreferences.Editor.putObject(key: String, value: Any?): SharedPreferences.Editor = when (value) {
    // Null removes the key. org.json values keep their own text, and other objects go through a
    // new Gson. Nothing is stored until the caller applies or commits the returned Editor.
    null -> remove(key)
    is JSONObject, is JSONArray -> putString(key, value.toString())
    else -> putString(key, Gson().toJson(value))
}

fun Context.sharedPreferences(name: String): SharedPreferences = getSharedPreferences(name, Context.MODE_PRIVATE)

@JvmName("sharedPreferencesOf")
fun sharedPreferences(context: Context, name: String): SharedPreferences = context.sharedPreferences(name)
