package com.alberix.huilaidian.merchant.utils

import com.alberix.huilaidian.merchant.UserManager
import android.content.SharedPreferences
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

/**
 * Keeps [value] (as JSON) for the logged-in user only: the key is prefixed with the user's number,
 * e.g. "U0001&20240520-rectify".
 */
fun MMKV.putUserAttachAttributes(key: String, value: Any?) {
    putString("${UserManager.getUserInfoOrDefault().usrNo}&$key", Gson().toJson(value))
}

/** The same, inside `mmkv()?.edit { }` (the MMKV is its own editor). */
fun SharedPreferences.Editor.putUserAttachAttributes(key: String, value: Any?) {
    putString("${UserManager.getUserInfoOrDefault().usrNo}&$key", Gson().toJson(value))
}
