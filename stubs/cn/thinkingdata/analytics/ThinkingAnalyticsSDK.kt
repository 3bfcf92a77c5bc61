// Stand-in for the ThinkingData analytics SDK instance (not served): keeps the events and user
// properties it is given in memory, in order, for this process, and writes each to the log; nothing
// is sent anywhere.
package cn.thinkingdata.analytics

import android.content.Context
import android.os.SystemClock
import android.util.Log
import org.json.JSONObject

class ThinkingAnalyticsSDK private constructor(val appId: String, val serverUrl: String) {
    class Event(val name: String, val properties: JSONObject, val accountId: String?)

    val events = mutableListOf<Event>()
    val userProperties = JSONObject()
    var accountId: String? = null
        private set
    private val timedEvents = mutableMapOf<String, Long>()

    fun track(eventName: String, properties: JSONObject?) {
        val props = JSONObject(properties?.toString() ?: "{}")
        timedEvents.remove(eventName)?.let { props.put("#duration", (SystemClock.elapsedRealtime() - it) / 1000.0) }
        synchronized(events) { events.add(Event(eventName, props, accountId)) }
        Log.i(TAG, "track $eventName $props")
    }

    fun user_set(properties: JSONObject) = properties.keys().forEach { userProperties.put(it, properties.opt(it)) }

    fun user_setOnce(properties: JSONObject) = properties.keys().forEach { if (!userProperties.has(it)) userProperties.put(it, properties.opt(it)) }

    fun login(accountId: String?) {
        this.accountId = accountId
    }

    /** The next track of [eventName] carries the seconds since this call as "#duration". */
    fun timeEvent(eventName: String) {
        timedEvents[eventName] = SystemClock.elapsedRealtime()
    }

    /** A page view: "ta_app_view" with the screen's url and properties. */
    fun trackViewScreen(screen: Any) {
        val props = (screen as? ScreenAutoTracker)?.trackProperties ?: JSONObject()
        props.put("#screen_name", screen.javaClass.name)
        (screen as? ScreenAutoTracker)?.screenUrl?.let { props.put("#url", it) }
        track("ta_app_view", props)
    }

    companion object {
        private const val TAG = "ThinkingAnalytics"
        private val instances = mutableMapOf<String, ThinkingAnalyticsSDK>()

        @JvmStatic
        fun sharedInstance(context: Context, appId: String, serverUrl: String): ThinkingAnalyticsSDK =
            synchronized(instances) { instances.getOrPut(appId) { ThinkingAnalyticsSDK(appId, serverUrl) } }
    }
}
