// Stand-in for the maker's voice player (net.welvenia.android.voiceplayer, not served): speaks texts
// through Android's TextToSpeech and reports each step to the listener. Where TextToSpeech is not
// available the texts are only recorded and the steps reported at once. Only the members the app calls.
package net.welvenia.android.voiceplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import java.util.Locale

/** Callbacks of [VoicePlayer]; each gets the id of the text ([VoicePlayer.getTextById]). */
@Suppress("ClassName")
class onVoicePlayListener {
    internal var textToVoiceStart: (String) -> Unit = {}
    internal var textToVoiceCompleted: (String, Boolean) -> Unit = { _, _ -> }
    internal var voicePlayStart: (String) -> Unit = {}
    internal var voicePlayEnd: (String) -> Unit = {}
    internal var allVoiceCompleted: () -> Unit = {}

    fun setOnTextToVoiceStart(listener: (String) -> Unit) { textToVoiceStart = listener }
    /** [listener] gets the id and whether the text could be turned into speech. */
    fun setOnTextToVoiceCompleted(listener: (String, Boolean) -> Unit) { textToVoiceCompleted = listener }
    fun setOnVoicePlayStart(listener: (String) -> Unit) { voicePlayStart = listener }
    fun setOnVoicePlayEnd(listener: (String) -> Unit) { voicePlayEnd = listener }
    fun setOnAllVoiceCompleted(listener: () -> Unit) { allVoiceCompleted = listener }
}

object VoicePlayer {
    private var listener = net.welvenia.android.voiceplayer.onVoicePlayListener()
    private val texts = HashMap<String, String>()
    private val waiting = ArrayList<String>()
    private val playing = HashSet<String>()
    private val ends = HashMap<String, () -> Unit>()
    private val main = Handler(Looper.getMainLooper())
    private var tts: TextToSpeech? = null
    /** null while TextToSpeech starts, then whether it is usable. */
    private var ttsReady: Boolean? = null
    private var nextId = 0

    /** Every text [play] was asked to speak, in order. */
    val spokenTexts = ArrayList<String>()

    fun onVoicePlayListener(block: onVoicePlayListener.() -> Unit) {
        listener = net.welvenia.android.voiceplayer.onVoicePlayListener().apply(block)
    }

    fun getTextById(id: String): String = texts[id].orEmpty()

    /** Queues [text] to be spoken after the texts before it. */
    fun play(context: Context, text: String) = play(context, text) {}

    /** As [play]; [onEnd] runs once this text has been spoken (or could not be). */
    fun play(context: Context, text: String, onEnd: () -> Unit) {
        val id = "voice_${nextId++}"
        ends[id] = onEnd
        texts[id] = text
        spokenTexts += text
        playing += id
        when (ttsReady) {
            true -> speak(id)
            false -> playSilently(id)
            null -> {
                waiting += id
                if (tts == null) tts = TextToSpeech(context.applicationContext) { status ->
                    main.post { onTtsInit(status == TextToSpeech.SUCCESS) }
                }
            }
        }
    }

    private fun onTtsInit(ok: Boolean) {
        ttsReady = ok
        tts?.takeIf { ok }?.apply {
            language = Locale.CHINA
            setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(id: String) {
                    main.post {
                        listener.textToVoiceCompleted(id, true)
                        listener.voicePlayStart(id)
                    }
                }

                override fun onDone(id: String) {
                    main.post { finish(id) }
                }

                @Deprecated("Deprecated in Java")
                override fun onError(id: String) {
                    main.post {
                        listener.textToVoiceCompleted(id, false)
                        finish(id)
                    }
                }
            })
        }
        val ids = waiting.toList()
        waiting.clear()
        ids.forEach { if (ok) speak(it) else playSilently(it) }
    }

    private fun speak(id: String) {
        listener.textToVoiceStart(id)
        tts?.speak(texts[id], TextToSpeech.QUEUE_ADD, null, id)
    }

    /** Without TextToSpeech: reports the steps of a text that could not be spoken. */
    private fun playSilently(id: String) {
        listener.textToVoiceStart(id)
        listener.textToVoiceCompleted(id, false)
        finish(id)
    }

    private fun finish(id: String) {
        ends.remove(id)?.invoke()
        listener.voicePlayEnd(id)
        playing -= id
        if (playing.isEmpty()) listener.allVoiceCompleted()
    }
}
