package com.alberix.huilaidian.merchant.utils

/** The voice (speaker) code printed on a speaker: 6 to 32 letters and digits. */
object VoiceCodeUtils {
    private val CODE = Regex("[0-9A-Za-z]{6,32}")

    @JvmStatic
    fun isValid(code: String?): Boolean = code != null && CODE.matches(code)
}
