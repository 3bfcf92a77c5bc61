package com.alberix.huilaidian.merchant

import com.alberix.huilaidian.merchant.entities.UserInfo
import com.google.gson.JsonElement

/* The logged-in user and request signing, as the view models name them. */

fun getUserInfo(): UserInfo? = UserManager.getAppUserInfo()

/** The user, or an empty one when nobody is logged in. */
val userInfo: UserInfo get() = UserManager.getUserInfoOrDefault()

/** Runs [block] only while a user is logged in. */
fun runIfLogin(block: () -> Unit) {
    if (getUserInfo()?.isCheckedIn == true) block()
}

fun signRequest(jsonTree: JsonElement, signKey: String?): String = RequestSigner.sign(jsonTree, signKey)
