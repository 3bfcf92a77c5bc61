/*
 * Builds per-user storage key strings for the guide screens by adding the current user's usrNo to
 * fixed prefixes, and builds per-app keys from an appId.
 */
package com.alberix.huilaidian.merchant

object GuideKeys {
    fun getCenterGuideKey1(): String {
        return "KEY_MRCH_CENTER_GUIDE-1-" + UserManager.getUserInfoOrDefault().usrNo
    }

    fun getCenterGuideKey2(): String {
        return "KEY_MRCH_CENTER_GUIDE-2-" + UserManager.getUserInfoOrDefault().usrNo
    }

    fun getDetailGuideKey(): String {
        return "KEY_MRCH_DETAIL_GUIDE" + UserManager.getUserInfoOrDefault().usrNo
    }

    val targetInfoKeyFn: (appId: String) -> String = {
        "KEY_UNI_APP_TARGET_INFO_$it"
    }
}
