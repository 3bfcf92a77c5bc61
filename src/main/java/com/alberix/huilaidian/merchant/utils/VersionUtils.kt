/*
 * Compares dotted version strings part by part as numbers to decide whether an update is newer.
 */
package com.alberix.huilaidian.merchant.utils

object VersionUtils {
    /** 按点分的每一段数字比较，newVersion 更高时为 true："3.0.10" 高于 "3.0.9" */
    fun needUpdate(newVersion: String?, currentVersion: String?): Boolean {
        val new = parts(newVersion)
        val current = parts(currentVersion)
        for (i in 0 until maxOf(new.size, current.size)) {
            // Missing parts count as 0, so "3.0" equals "3.0.0" and needs no update.
            val diff = new.getOrElse(i) { 0 } - current.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }

    /**
     * Text from "-" on is dropped and non-numeric parts become 0: "3.1-beta" gives [3, 1].
     */
    private fun parts(version: String?): List<Int> =
        version.orEmpty().substringBefore("-").split(".").map { it.trim().toIntOrNull() ?: 0 }
}
