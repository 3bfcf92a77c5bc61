package com.alberix.huilaidian.merchant.utils

import java.security.MessageDigest

object SHA256Util {
    /** 密码等的 SHA-256 摘要，小写十六进制 */
    fun encode(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    /** A password that is not given (null) stays null, as in a login by WeChat alone. */
    @JvmName("encodeOrNull")
    fun encode(text: String?): String? = text?.let { encode(it) }
}
