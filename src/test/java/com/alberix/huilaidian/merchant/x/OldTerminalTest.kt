package com.alberix.huilaidian.merchant.x

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.provider.Settings
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import com.alberix.huilaidian.merchant.MyNetworkCallback
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.testing.OldScreens
import com.newland.satrpos.starposmanager.utils.PreferenceUtils
import net.welvenia.android.voiceplayer.VoicePlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import server.BackendServer
import server.text

/** The older device binding screens, push receiver and network callback (jobs X14-X17, X19, X20), started as the host starts them. */
@RunWith(RobolectricTestRunner::class)
class OldTerminalTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        MyApplication.user = null
    }

    /** X19: the push service's registration id is saved for the signed-in user; a voice message is spoken. */
    @Test
    fun pushReceiverSavesIdAndSpeaks() {
        OldScreens.signIn("U0001")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1f0a9c2b7d4e31")
        JPushInterface.init(app)
        OldScreens.waitFor { OldScreens.requests("saveRegid.json").isNotEmpty() }
        OldScreens.waitFor { BackendServer.store.user("U0001")!!.text("regId") != null }
        assertEquals(JPushInterface.getRegistrationID(app), BackendServer.store.user("U0001")!!.text("regId"))

        // signed in with a saved password; the push channel the app's start creates
        PreferenceUtils.put("passwd", "Abc12345")
        app.getSystemService(NotificationManager::class.java).createNotificationChannel(NotificationChannel("JPush_HD", "收款通知", NotificationManager.IMPORTANCE_HIGH))
        JPushInterface.deliver(app, CustomMessage().apply { messageId = "m1"; message = "惠来电收款100元"; extra = "{\"type\":\"voice\"}" })
        OldScreens.waitFor { "惠来电收款100元" in VoicePlayer.spokenTexts }
        PreferenceUtils.put("passwd", "")
    }

    /** X20: a lost network with nothing else connected is announced inside the app, and downloads pause. */
    @Test
    fun networkLossIsBroadcast() {
        val heard = ArrayList<String>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { heard += intent.action!! }
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter("com.alberix.huilaidian.merchant.action_network_on")
            .apply { addAction("com.alberix.huilaidian.merchant.action_network_off") })
        val network = ShadowNetwork.newInstance(1)
        MyNetworkCallback().onAvailable(network)
        OldScreens.waitFor { heard.isNotEmpty() }
        assertEquals(listOf("com.alberix.huilaidian.merchant.action_network_on"), heard)

        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        MyNetworkCallback().onLost(network)
        OldScreens.waitFor { heard.size == 2 }
        assertEquals("com.alberix.huilaidian.merchant.action_network_off", heard[1])
        val pause = shadowOf(app).broadcastIntents.last { it.action == "com.alberix.huilaidian.merchant.action_download_pause" }
        assertEquals("action_network_disconnect", pause.getStringExtra("download_pause_reason"))
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver)
    }
}
