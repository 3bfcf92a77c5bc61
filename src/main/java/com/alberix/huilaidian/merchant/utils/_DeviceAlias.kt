/*
 * Checks a device alias after trimming it. Empty text or 2 to 12 characters passes the trimmed
 * text on, so " a " is refused as a single character.
 */
package com.alberix.huilaidian.merchant.utils

/** 设备别名规则：可以不填；填写时长度需在 2-12 个字符以内 */
fun deviceAliasIsEnableListener(alias: CharSequence?, isEnable: (String) -> Unit, isBan: () -> Unit) {
    val name = alias?.toString()?.trim().orEmpty()
    if (name.isEmpty() || name.length in 2..12) isEnable(name) else isBan()
}
