/*
 * Returns the app's version name, or an empty string for a null context or any lookup failure.
 */
package com.alberix.huilaidian.merchant.utils

import android.content.Context

object CommUtils {
    /** 当前应用的版本名 */
    fun getVersionName(context: Context?): String = try {
        context?.run { packageManager.getPackageInfo(packageName, 0).versionName }.orEmpty()
    } catch (e: Exception) {
        ""
    }
}
