package com.alberix.huilaidian.merchant.utils

import com.newland.satrpos.starposmanager.MyApplication

/**
 * The older push receiver's announcements, spoken by the app's voice player
 * (net.welvenia.android.voiceplayer.VoicePlayer): [onStart] runs before the text is queued,
 * [onEnd] once it has been spoken.
 */
object VoicePlayer {
    fun say(text: String, onStart: () -> Unit, onEnd: () -> Unit) {
        onStart()
        net.welvenia.android.voiceplayer.VoicePlayer.play(MyApplication.getInstance(), text, onEnd)
    }
}
