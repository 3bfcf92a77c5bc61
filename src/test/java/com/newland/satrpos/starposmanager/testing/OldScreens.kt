package com.newland.satrpos.starposmanager.testing

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.model.UserBean
import com.newland.satrpos.starposmanager.module.merchantsoperator.MerchantsOperatorFragment
import com.newland.satrpos.starposmanager.utils.ClickUtils
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import server.text
import java.time.Duration

/** The backend stand-in and the older screens' user for one test. */
object OldScreens {
    /** Starts the backend stand-in (fresh seed) and signs the seeded user in as the older login does. */
    fun signIn(usrNo: String): UserBean {
        start()
        val user: JsonObject = BackendServer.store.user(usrNo)!!
        return UserBean().apply {
            userNo = usrNo
            name = user.text("usrName")
            phone = user.text("mobileNo")
            role = user.text("role")
            token_id = BackendServer.store.login(user)
        }.also { MyApplication.user = it }
    }

    /** Starts the backend stand-in (fresh seed) and the older layer, nobody signed in. */
    fun start() {
        BackendServer.start()
        // the host's process start (MyApplication.initLogger) sets up XLog, which the current API's interceptors log to
        com.elvishew.xlog.XLog.init(com.elvishew.xlog.LogLevel.ALL)
        MyApplication.startOlderLayer(RuntimeEnvironment.getApplication())
    }

    /** The merchants tab (MerchantsOperatorFragment) in a host activity, for the signed-in user. */
    fun merchantsTab(): Pair<FragmentActivity, MerchantsOperatorFragment> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = MerchantsOperatorFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return host to tab
    }

    /** A tap after the half-second that ClickUtils asks between taps (its last tap may be another test's). */
    fun tap(v: View) {
        ClickUtils::class.java.getDeclaredField("sLastClick").apply { isAccessible = true }.setLong(null, -1000)
        v.performClick()
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    fun waitFor(timeoutMs: Long = 30000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in ${timeoutMs}ms; requests: " + BackendServer.store.table("oldRequests").map { it.text("path") } +
            ", toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    /** Every text shown in the activity's window. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) out += texts(view.getChildAt(i))
        return out
    }

    /** The requests of a path that reached the backend stand-in. */
    fun requests(path: String) = BackendServer.store.table("oldRequests").filter { it.text("path") == path }
}
