/*
 * Drives the older terminal-binding screens under Robolectric one Activity at a time. Each test
 * starts a screen directly, waits with OldScreens.waitFor for the Activity that screen launches,
 * then starts that Activity itself from the logged intent, so the chain of screens is followed by
 * hand. A scan is faked by drawing a QR code into a bitmap, giving it to the scanner's ZXingView,
 * and passing the scanner's result back to the screen that asked for it. Outcomes are checked on
 * BackendServer store rows, toasts, dialogs and recorded requests, while the push receiver and
 * network callback are called directly with their platform arguments.
 */
package com.alberix.huilaidian.merchant.oldscreens

import android.app.NotificationChannel
import android.app.NotificationManager
import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.Camera
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.common.MerchantListActivity
import com.alberix.huilaidian.merchant.common.StoreListActivity
import com.alberix.huilaidian.merchant.terminalbind.activiys.selectStore.SelectStoreActivity
import com.alberix.huilaidian.merchant.terminalbind.activiys.selecttable.SelectTableActivity
import com.alberix.huilaidian.merchant.terminalbind.activiys.terminalbind.DeviceActivationActivity
import com.alberix.huilaidian.merchant.terminalbind.activiys.tpbind.DeviceTpActivationActivity
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.newland.satrpos.starposmanager.module.merchantsoperator.scansign.ScanActivity
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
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
import com.alberix.huilaidian.merchant.jpush.HDJPushMessageReceiver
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

/** The older device binding screens, push receiver and network callback, started as the host starts them. */
@RunWith(RobolectricTestRunner::class)
class OldTerminalTest {
    /**
     * Read through a getter, so each use fetches the application Robolectric set up for the
     * running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // The signed-in user is a static on MyApplication; clearing it lets the next test start
        // signed out.
        MyApplication.user = null
    }

    /**
     * Points the intent at type and runs setup, which creates, starts and resumes the Activity;
     * with no intent given, the Activity gets an empty one.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get()

    /** The activity [from] starts next, started in turn. */
    private fun next(from: Activity): Activity {
        // Peeking leaves the start in place; the next line takes it off the list, so a later call
        // sees the following start.
        OldScreens.waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        // The class comes from the intent's component name, so this fails if the screen started an
        // intent with no component.
        return start(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
    }

    /** Taps the row of a list that shows [text]. */
    private fun tapRow(activity: Activity, listId: Int, text: String) {
        val list = activity.findViewById<RecyclerView>(listId)
        // The list is never attached to a laid-out window, so each poll measures it and lays it
        // out at 1080 by 1920 until some row's text contains the wanted text.
        OldScreens.waitFor { list.measure(0, 0); list.layout(0, 0, 1080, 1920); OldScreens.texts(list).any { it.contains(text) } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { row -> OldScreens.texts(row).any { it.contains(text) } }.performClick()
    }

    /**
     * Fails with a cast error if the latest dialog is not an AlertDialog; otherwise it acts like
     * tapping that dialog's positive button.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    /** A table card of store S0001 that no speaker is bound to. */
    private fun tableCard() = BackendServer.store.table("devices").add(JsonObject().apply {
        // Merchant M8886001 and store S0001 here are the values the table-binding tests later
        // expect on the bound speaker and on SelectTableActivity's request.
        addProperty("sn", "TB20240601"); addProperty("devType", "TABLE"); addProperty("devName", "桌台牌"); addProperty("trmNo", "T0601")
        addProperty("mercNo", "M8886001"); addProperty("storeNo", "S0001"); addProperty("status", "1")
    })

    /** Opens the scanner from the activation screen and scans [code] there. */
    private fun scan(activation: DeviceActivationActivity, code: String) {
        // A camera entry and the camera permission must exist before the tap, or the scanner
        // cannot open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activation.findViewById<View>(R.id.rl_scan).performClick()
        // The scanner is started for a result, so it appears in the for-result list that the
        // result is later routed through.
        OldScreens.waitFor { shadowOf(activation).peekNextStartedActivityForResult() != null }
        val request = shadowOf(activation).nextStartedActivityForResult
        shadowOf(activation).nextStartedActivity // the same start in the plain list, or a later next() could take it
        val scanner = Robolectric.buildActivity(ScanActivity::class.java, request.intent).setup().get()
        // Encodes the code as a 240 by 240 QR matrix; the loop paints set cells black and the rest
        // white, so the picture decodes back to the same text.
        val matrix = MultiFormatWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240)
        val picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)
        for (x in 0 until 240) for (y in 0 until 240) picture.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        // Decoding a still picture stands in for camera frames; the scanner handles the text as if
        // it had seen it live.
        scanner.findViewById<ZXingView>(com.newland.satrpos.starposmanager.R.id.zxingview_normal).decodeQRCode(picture)
        OldScreens.waitFor { scanner.isFinishing }
        // The scanner's own result code and intent reach the activation screen against the
        // original request, as Android would deliver them when the scanner closes.
        shadowOf(activation).receiveResult(request.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
    }

    /** A scanned dual-screen code is bound to the store picked through the merchant and store lists. */
    @Test
    @Config(application = Application::class)
    fun dualScreenActivation() {
        OldScreens.signIn("U0001")
        val activation = start(DeviceActivationActivity::class.java)
        // This URL-shaped code leads to the merchant list with no confirm dialog; the plain voice
        // code in voiceCodeToTableCard first needs confirm().
        scan(activation, "https://tp.example/activate?code=TP20240601")
        val merchants = next(activation)
        assertEquals(MerchantListActivity::class.java, merchants.javaClass)
        tapRow(merchants, R.id.recyclerView, "杭州张记餐饮有限公司")
        val stores = next(merchants)
        assertEquals(StoreListActivity::class.java, stores.javaClass)
        OldScreens.waitFor { stores.findViewById<RecyclerView>(R.id.recyclerView).adapter != null } // the button is enabled before the list loads
        stores.findViewById<View>(R.id.btnNext).performClick()
        val tp = next(stores)
        assertEquals(DeviceTpActivationActivity::class.java, tp.javaClass)
        // Binding runs on the backend, so the test waits for the success toast before reading the
        // device row.
        OldScreens.waitFor { ShadowToast.getTextOfLatestToast() == "绑定成功" }
        val device = BackendServer.store.find("devices", "sn", "TP20240601")!!
        assertEquals("1", device.text("status"))
        assertEquals("S0001", device.text("storeNo"))
        // After binding, the dual-screen page goes back to the activation screen.
        assertEquals(DeviceActivationActivity::class.java.name, shadowOf(tp).nextStartedActivity.component!!.className)
    }

    /** A scanned voice code is confirmed, a store picked, and the code bound to the chosen table card. */
    @Test
    @Config(application = Application::class)
    fun voiceCodeToTableCard() {
        OldScreens.signIn("U0001")
        tableCard()
        val activation = start(DeviceActivationActivity::class.java)
        scan(activation, "VC20240601")
        // A voice code asks for confirmation before the merchant list opens.
        confirm()
        val merchants = next(activation)
        tapRow(merchants, R.id.recyclerView, "杭州张记餐饮有限公司")
        val stores = next(merchants)
        tapRow(stores, R.id.recyclerView, "张记小吃（文三路店）")
        val tables = next(stores)
        assertEquals(SelectTableActivity::class.java, tables.javaClass)
        tapRow(tables, R.id.rv_merc, "T0601")
        tables.findViewById<View>(R.id.tv_activation).performClick()
        // A second dialog confirms the activation before the binding request is sent.
        confirm()
        OldScreens.waitFor { ShadowToast.getTextOfLatestToast() == "绑定成功" }
        val speaker = BackendServer.store.find("devices", "sn", "VC20240601")!!
        // The speaker row links to the table card's serial number, not to the table number T0601
        // that was tapped.
        assertEquals("TB20240601", speaker.text("linkedTo"))
        assertEquals("S0001", speaker.text("storeNo"))
    }

    /** Rule: a code that is no voice code is shown back and goes no further. */
    @Test
    @Config(application = Application::class)
    fun invalidVoiceCodeIsRefused() {
        OldScreens.signIn("U0001")
        val activation = start(DeviceActivationActivity::class.java)
        // Hands the code straight to the screen, with no scanner, to test only the format rule.
        activation.handleCode("VC-1")
        assertTrue(OldScreens.texts(ShadowDialog.getLatestDialog().window!!.decorView).any { it.contains("不符合音响码的规范") })
        // Nothing was started, so the refused code left the flow at the dialog.
        assertEquals(null, shadowOf(activation).nextStartedActivity)
    }

    /** The store picker lists the first merchant's stores; the chosen store goes on to the table cards. */
    @Test
    @Config(application = Application::class)
    fun storePickerForTableBinding() {
        OldScreens.signIn("U0001")
        tableCard()
        // The extras tell the picker that it is binding a voice code and which code it is binding.
        val picker = start(SelectStoreActivity::class.java, Intent().putExtra("type", "voiceBind").putExtra("voiceScn", "VC20240601"))
        tapRow(picker, R.id.rv_merc, "张记小吃（文三路店）")
        picker.findViewById<View>(R.id.tv_activation).performClick()
        val tables = next(picker)
        assertEquals(SelectTableActivity::class.java, tables.javaClass)
        tapRow(tables, R.id.rv_merc, "T0601")
        // Tapping a table card sends a checkmer1.json request, which the test only checks was
        // made.
        val request = OldScreens.requests("checkmer1.json")
        assertTrue(request.isNotEmpty())
        // The picked store and its merchant are carried into the table screen's device request;
        // the field names stoeId and mercId are as declared.
        assertEquals("S0001", (tables as SelectTableActivity).deviceReq.stoeId)
        assertEquals("M8886001", tables.deviceReq.mercId)
    }

    /** The push service's registration id is saved for the signed-in user; a voice message is spoken. */
    @Test
    fun pushReceiverSavesIdAndSpeaks() {
        OldScreens.signIn("U0001")
        // Sets a fixed device id before registering.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1f0a9c2b7d4e31")
        // declared with no intent filter (the current JPushReceiver takes the app's pushes): the push SDK calls it as the older app's receiver
        val receiver = HDJPushMessageReceiver()
        // Push must be initialised before a registration id can be read for onRegister.
        JPushInterface.init(app)
        receiver.onRegister(app, JPushInterface.getRegistrationID(app))
        // The id is saved over the network off the main thread, so the test waits for the request
        // and then for the user row to change.
        OldScreens.waitFor { OldScreens.requests("saveRegid.json").isNotEmpty() }
        OldScreens.waitFor { BackendServer.store.user("U0001")!!.text("regId") != null }
        assertEquals(JPushInterface.getRegistrationID(app), BackendServer.store.user("U0001")!!.text("regId"))

        // signed in with a saved password; the push channel the app's start creates
        PreferenceUtils.put("passwd", "Abc12345")
        app.getSystemService(NotificationManager::class.java).createNotificationChannel(NotificationChannel("JPush_HD", "收款通知", NotificationManager.IMPORTANCE_HIGH))
        // The extra marks the message as a voice message, which is what makes the receiver speak
        // its text.
        receiver.onMessage(app, CustomMessage().apply { messageId = "m1"; message = "惠来电收款100元"; extra = "{\"type\":\"voice\"}" })
        // VoicePlayer records what it speaks, so the spoken text can be checked without audio.
        OldScreens.waitFor { "惠来电收款100元" in VoicePlayer.spokenTexts }
        PreferenceUtils.put("passwd", "")
    }

    /** A lost network with nothing else connected is announced inside the app, and downloads pause. */
    @Test
    fun networkLossIsBroadcast() {
        val heard = ArrayList<String>()
        // Records each local broadcast action in the order it arrives.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { heard += intent.action!! }
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter("com.alberix.huilaidian.merchant.action_network_on")
            .apply { addAction("com.alberix.huilaidian.merchant.action_network_off") })
        // A fake network handed to the callback; the callback gets this object and nothing else
        // about it.
        val network = ShadowNetwork.newInstance(1)
        MyNetworkCallback().onAvailable(network)
        OldScreens.waitFor { heard.isNotEmpty() }
        // Only the network-on action may arrive when a network comes up.
        assertEquals(listOf("com.alberix.huilaidian.merchant.action_network_on"), heard)

        // With no default network active and no active network info, the loss leaves nothing else
        // connected, which is the case that gets announced.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        MyNetworkCallback().onLost(network)
        OldScreens.waitFor { heard.size == 2 }
        assertEquals("com.alberix.huilaidian.merchant.action_network_off", heard[1])
        // The download pause goes out as an app-wide broadcast, not a local one, so it is read
        // from the application's sent broadcasts.
        val pause = shadowOf(app).broadcastIntents.last { it.action == "com.alberix.huilaidian.merchant.action_download_pause" }
        assertEquals("action_network_disconnect", pause.getStringExtra("download_pause_reason"))
        // Unregistering keeps this receiver from hearing broadcasts sent by later tests.
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver)
    }
}
