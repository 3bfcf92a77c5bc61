package com.alberix.huilaidian.merchant

import android.app.NotificationManager
import android.content.Context
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import com.alberix.huilaidian.merchant.testing.Accounts
import com.alberix.huilaidian.merchant.testing.AppRunner
import com.alberix.huilaidian.merchant.utils.mmkv
import net.welvenia.android.uikit.form.UIKitFormItemToggleButton
import net.welvenia.android.voiceplayer.VoicePlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer
import server.text

/** Push and voice broadcast (jobs H20-H22, H27), from a logged-in start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MessagesTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun backend() {
        BackendServer.start()
        Accounts.loggedIn()
        VoicePlayer.spokenTexts.clear()
        mmkv()?.putBoolean("jpush_payment_voice_play_switch", true)?.apply()
    }

    @After
    fun stop() = BackendServer.stop()

    private fun paymentPush(id: String, text: String) = NotificationMessage().apply {
        msgId = id
        notificationTitle = "收款通知"
        notificationContent = text
        notificationExtras = """{"type":"11","needSound":true,"soundValue":"$text"}"""
    }

    private fun notifications() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun pushRegistrationIdReachesTheBackendAfterLogin() {
        AppRunner().launch().settle(3000)

        val regId = JPushInterface.getRegistrationID(context)
        assertTrue(regId.isNotEmpty())
        assertEquals(regId, BackendServer.store.user("U0001")!!.text("regId"))
    }

    @Test
    fun paymentPushIsSpokenAndShown() {
        val app = AppRunner().launch().settle(3000)

        JPushInterface.deliver(context, paymentPush("P1", "收款到账88.00元"), false)
        app.settle(500)

        assertEquals(listOf("收款到账88.00元"), VoicePlayer.spokenTexts)
        assertEquals("收款到账88.00元", shadowOf(notifications().single()).contentText)
    }

    @Test
    fun aRepeatedPushIsNeitherSpokenNorRefreshedTwice() {
        val app = AppRunner().launch().settle(3000)

        JPushInterface.deliver(context, paymentPush("P2", "收款到账1.00元"), false)
        JPushInterface.deliver(context, paymentPush("P2", "收款到账1.00元"), false)
        app.settle(500)

        assertEquals(listOf("收款到账1.00元"), VoicePlayer.spokenTexts)
    }

    @Test
    fun voiceSwitchOffSilencesThePaymentBroadcast() {
        val app = AppRunner().launch().settle(3000)
        app.click("menuMe").click("itemVoiceAndMessage").settle(1000)

        (app.view("toggle_payment_voice_broadcast") as UIKitFormItemToggleButton).toggleButton.performClick()
        app.settle(500)
        assertEquals(false, mmkv()?.getBoolean("jpush_payment_voice_play_switch", true))

        JPushInterface.deliver(context, paymentPush("P3", "收款到账2.00元"), false)
        app.settle(500)
        assertTrue(VoicePlayer.spokenTexts.isEmpty())
    }
}
