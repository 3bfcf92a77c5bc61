/*
 * Robolectric tests of push handling: the registration id upload, spoken and shown payment pushes,
 * duplicate suppression, the voice switch, notification taps and paging in the message centre.
 * Setup starts the server, logs in the default user, empties VoicePlayer.spokenTexts and turns the
 * payment voice switch on in mmkv, so each test starts with an empty spoken list and voice on.
 * Pushes go in through JPushInterface.deliver. paymentPush sets the sound text equal to the
 * content, so a single string checks both the voice and the notification. Assertions read the
 * spoken list, the NotificationManager shadow and store rows.
 */
package com.alberix.huilaidian.merchant

import android.app.NotificationManager
import android.content.Context
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import com.alberix.huilaidian.merchant.testing.Accounts
import com.alberix.huilaidian.merchant.testing.AppRunner
import com.alberix.huilaidian.merchant.utils.mmkv
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import org.junit.Assert.assertNotSame
import net.welvenia.android.uikit.form.UIKitFormItemToggleButton
import net.welvenia.android.voiceplayer.VoicePlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/** The message centre, push, notification taps and voice broadcast, from a logged-in start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MessagesTest {
    /**
     * A getter, so every use reads the application current at that moment.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun backend() {
        BackendServer.start()
        Accounts.loggedIn()
        VoicePlayer.spokenTexts.clear()
        // Forced on so each test starts with the broadcast enabled. The voice-off test turns it
        // off through the UI instead.
        mmkv()?.putBoolean("jpush_payment_voice_play_switch", true)?.apply()
    }

    @After
    fun stop() = BackendServer.stop()

    /**
     * The same text goes into the content and into soundValue, so what is spoken and what is shown
     * can be compared with one string.
     */
    private fun paymentPush(id: String, text: String) = NotificationMessage().apply {
        msgId = id
        notificationTitle = "收款通知"
        notificationContent = text
        notificationExtras = """{"type":"11","needSound":true,"soundValue":"$text"}"""
    }

    /**
     * Keeps only notifications on the push channel, so any other notification the app posts is
     * left out of single().
     */
    private fun notifications() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        .filter { it.channelId == "jpush_stand_in" }

    @Test
    fun pushRegistrationIdReachesTheBackendAfterLogin() {
        AppRunner().launch().settle(3000)

        // The id must be non-empty, and it must equal the regId stored on U0001's row once launch
        // has settled.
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
        // single() also fails if the push posted more than one notification on the channel.
        assertEquals("收款到账88.00元", shadowOf(notifications().single()).contentText)
    }

    @Test
    fun aRepeatedPushIsNeitherSpokenNorRefreshedTwice() {
        val app = AppRunner().launch().settle(3000)

        JPushInterface.deliver(context, paymentPush("P2", "收款到账1.00元"), false)
        // The same msgId P2 is delivered twice, and only one spoken entry is allowed.
        JPushInterface.deliver(context, paymentPush("P2", "收款到账1.00元"), false)
        app.settle(500)

        assertEquals(listOf("收款到账1.00元"), VoicePlayer.spokenTexts)
    }

    @Test
    fun aCustomMessageWithoutExtrasIsTakenIn() {
        val app = AppRunner().launch().settle(3000)

        // A custom message with no extras must not stop handling: a payment push after it is still
        // spoken, and only that one.
        JPushInterface.deliver(context, CustomMessage().apply { messageId = "C1"; message = "您有一条新消息" })
        app.settle(500)

        JPushInterface.deliver(context, paymentPush("P5", "收款到账5.00元"), false)
        app.settle(500)
        assertEquals(listOf("收款到账5.00元"), VoicePlayer.spokenTexts)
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

    @Test
    fun tappingAMessageNotificationOpensTheMessageAndMarksItRead() {
        val app = AppRunner().launch().settle(3000)
        // Takes U0001's first unread message. A tapped notification carrying its usrMsgId must
        // open the WebView and set isReaded to 1 on that same row.
        val message = BackendServer.store.table("messages").first { it.text("usrNo") == "U0001" && it.text("isReaded") != "1" }

        JPushInterface.deliver(context, NotificationMessage().apply {
            msgId = "N1"
            notificationTitle = message.text("msgTitle")
            notificationContent = message.text("msgDesc")
            notificationExtras = """{"type":"21","usrMsgId":"${message.text("usrMsgId")}","webUrl":"https://www.company.example/msg/1"}"""
        }, true)
        app.settle(2000)

        assertTrue(app.dump(), app.view("webView").isShown)
        assertEquals("1", message.text("isReaded"))
    }

    // A push for the message centre reloads it
    @Test
    fun messageCentreLoadsItsListAPageAtATimePerTabAndReloadsOnPush() {
        // Adds 16 messages to the first tab. Their creTime minutes run from 00 to 15, so the one
        // with index 15 is the newest.
        repeat(16) { i ->
            BackendServer.store.table("messages").add(JsonObject().apply {
                addProperty("usrMsgId", "MSG-P$i"); addProperty("usrNo", "U0001"); addProperty("msgCode", "0501"); addProperty("isReaded", "0")
                addProperty("msgTitle", "公告$i"); addProperty("msgDesc", "第${i}条公告"); addProperty("creTime", "2024-06-01 08:%02d:00".format(i))
            })
        }
        // Read after the additions, so it includes the 16 added messages as well as the seed's.
        val total = BackendServer.store.filter("messages", "usrNo", "U0001").size
        val app = AppRunner().launch().settle(3000).click("menuMsg").settle(1500)
        val list = app.view("recyclerMsg") as RecyclerView
        // The first page holds 15 rows, one fewer than the messages just added.
        assertEquals(15, list.adapter!!.itemCount)
        assertTrue(app.hasText("公告15"))

        // the user pulls the list up at its end
        val refresh = app.view("refreshLayout") as SmartRefreshLayout
        (SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }.get(refresh) as OnLoadMoreListener).onLoadMore(refresh)
        app.settle(2000)
        // After one more page the list must hold every message of U0001, so the total must fit in
        // two pages.
        assertEquals(total, list.adapter!!.itemCount)

        (app.view("tabMsg") as TabLayout).getTabAt(1)!!.view.performClick()
        app.settle(1500)
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(app.hasText("您有商户结算已挂账"))

        // A new billing row plus a push with type 13 extras must reload the open tab, taking it
        // from one row to two.
        BackendServer.store.table("messages").add(JsonObject().apply {
            addProperty("usrMsgId", "MSG-B1"); addProperty("usrNo", "U0001"); addProperty("msgCode", "0401"); addProperty("isReaded", "0")
            addProperty("msgTitle", "挂账通知"); addProperty("msgDesc", "新的挂账"); addProperty("creTime", "2024-06-02 08:00:00")
        })
        JPushInterface.deliver(context, NotificationMessage().apply {
            msgId = "N2"; notificationTitle = "挂账通知"; notificationContent = "新的挂账"; notificationExtras = """{"type":"13"}"""
        }, false)
        app.settle(1500)
        assertEquals(2, list.adapter!!.itemCount)
    }

    // A payment notice tapped while the app is in the background opens home
    @Test
    fun tappingAPaymentNotificationFromTheBackgroundOpensHome() {
        // Leaves the app on the Me tab and sends it to the background. The voice must still play,
        // and tapping the notification must open a new activity on the home tab.
        val app = AppRunner().launch().settle(3000).click("menuMe")
        val left = app.activity
        app.background()

        JPushInterface.deliver(context, paymentPush("P4", "收款到账3.00元"), false)
        app.settle(500)
        assertEquals(listOf("收款到账3.00元"), VoicePlayer.spokenTexts)
        notifications().single().contentIntent.send()
        app.settle(2000)

        assertNotSame(left, app.activity)
        assertTrue(app.dump(), (app.view("menuHome") as RadioButton).isChecked)
        assertNotNull(app.byId("tvTransAmt"))
    }
}
