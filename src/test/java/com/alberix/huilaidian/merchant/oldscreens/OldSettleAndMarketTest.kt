/*
 * Drives the older settlement screens and the market WebView screen under Robolectric against
 * BackendServer. Each test signs in with OldScreens, builds the MerchantBean or intent the host
 * would pass, opens the screen with start and waits with OldScreens.waitFor for asynchronous
 * requests to fill views or be recorded. Navigation is checked by peeking at, then taking, the
 * next started intent, which can be passed to start to open the following screen. Effects are read
 * back from BackendServer.store, and the market test also drives its WebView callbacks and
 * JavaScript bridge by hand.
 */
package com.alberix.huilaidian.merchant.oldscreens

import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.market.MarketContainerFragment
import com.alberix.huilaidian.merchant.market.MarketMainActivity
import com.alberix.huilaidian.merchant.settle.SettleCashResultActivity
import com.alberix.huilaidian.merchant.settle.SettleMainActivity
import com.alberix.huilaidian.merchant.settle.SettleQaActivity
import com.alberix.huilaidian.merchant.settle.detail.SettleDetailActivity
import com.alberix.huilaidian.merchant.settle.list.SettleListActivity
import com.alberix.huilaidian.merchant.settle.pick.SettlePickActivity
import com.alberix.huilaidian.merchant.settle.set.SettleSetActivity
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.model.MerchantBean
import com.newland.satrpos.starposmanager.module.empty.EmptyActivity
import com.newland.satrpos.starposmanager.testing.OldScreens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import server.text

/** The older screens of the current package, started as the host starts them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OldSettleAndMarketTest {

    @After
    fun tearDown() {
        // Clears the user signIn set, so the next test starts signed out.
        MyApplication.user = null
    }

    /**
     * Builds the merchant object the screens receive as an extra; only id, name and settleAmt are
     * set, and an empty amount is passed where the screen under test does not use it.
     */
    private fun merchant(id: String, amount: String) = MerchantBean().apply { merc_id = id; merc_nm = "张记面馆"; settleAmt = amount }

    /**
     * Rebinds a built or captured intent to the given type; unlike the balance test, the
     * controllers are not kept for teardown.
     */
    private fun <T : android.app.Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent?.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get()

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The home shows the merchant's settlement balance; cash out goes on to the pick screen of a D0 merchant. */
    @Test
    fun settlementHome() {
        OldScreens.signIn("U0001")
        val activity = start(SettleMainActivity::class.java, Intent().putExtra("mrch_id", "M8886002"))
        // Waits for both the settlement amount on screen and a recorded checkmer1.json request
        // before going on.
        OldScreens.waitFor { text(activity, R.id.tvSettleAmt) == "1288.50" && OldScreens.requests("checkmer1.json").isNotEmpty() }
        // idle counts how often the condition is evaluated and turns true only on the sixteenth
        // evaluation, so waitFor keeps polling and pending work can run before the click.
        var idle = 0
        OldScreens.waitFor { ++idle > 15 }
        activity.findViewById<android.view.View>(R.id.btnSettlePick).performClick()
        OldScreens.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SettlePickActivity::class.java.name, next.component!!.className)
        // The merchant travels to the pick screen whole, as the serializable MRCH_OBJECT extra.
        assertEquals("M8886002", (next.getSerializableExtra("MRCH_OBJECT") as MerchantBean).merc_id)
    }

    /** The merchant's mode and the modes it may choose; a change is applied for and waits for review. */
    @Test
    fun settleModeSettings() {
        OldScreens.signIn("U0001")
        val activity = start(SettleSetActivity::class.java, Intent().putExtra("mrchData", merchant("M8886001", "")))
        // The current mode comes from the backend; the offered modes are built into lineSettles as
        // rows.
        OldScreens.waitFor { text(activity, R.id.tvCurSettleName) == "D1结算" }
        val modes = activity.findViewById<LinearLayout>(R.id.lineSettles)
        // Three modes are offered; clicking the first selects it, which enables the change button.
        assertEquals(3, modes.childCount)
        modes.getChildAt(0).performClick()
        assertTrue(activity.findViewById<TextView>(R.id.btnSettleChange).isEnabled)
        activity.findViewById<TextView>(R.id.btnSettleChange).performClick()
        // The outcome may show in a dialog or in the activity, so the latest dialog's window is
        // searched when there is one, else the activity's own view tree.
        OldScreens.waitFor { OldScreens.texts(ShadowDialog.getLatestDialog()?.window?.decorView ?: activity.window.decorView).any { it.contains("申请审核中") } }
        // The backend keeps the change as settleApply on the merchant row, apart from its current
        // mode; picking the first row stored settleType 1.
        assertEquals("1", BackendServer.store.find("merchants", "mercNo", "M8886001")!!.getAsJsonObject("settleApply").text("settleType"))
    }

    /** A manual cash-out leaves the balance and shows its result. */
    @Test
    fun manualCashOut() {
        OldScreens.signIn("U0001")
        val activity = start(SettlePickActivity::class.java, Intent().putExtra("MRCH_OBJECT", merchant("M8886002", "1288.50")))
        // The card line fills only after the card request returns.
        OldScreens.waitFor { text(activity, R.id.tvCardInfo) == "中国建设银行(5667)" }
        activity.findViewById<EditText>(R.id.etCashAmt).setText("100")
        activity.findViewById<TextView>(R.id.btnConfirm).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The confirmation dialog shows the typed 100 formatted to two decimals.
        assertEquals("100.00", dialog.findViewById<TextView>(R.id.tvCashAmt).text.toString())
        dialog.findViewById<TextView>(R.id.btnConfirm).performClick()
        OldScreens.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SettleCashResultActivity::class.java.name, next.component!!.className)
        // Worked numbers: availBalance goes from 860.00 to 760.00, exactly the 100.00 amount, so
        // no fee is taken from it here.
        assertEquals("760.00", BackendServer.store.find("settleAccounts", "mercNo", "M8886002")!!.text("availBalance"))

        val result = start(SettleCashResultActivity::class.java, next)
        assertEquals("100.00元", text(result, R.id.tvCashAmt))
    }

    /** Error path: an amount above the balance is refused with the server's reason. */
    @Test
    fun cashOutAboveBalanceIsRefused() {
        OldScreens.signIn("U0001")
        val activity = start(SettlePickActivity::class.java, Intent().putExtra("MRCH_OBJECT", merchant("M8886002", "1288.50")))
        OldScreens.waitFor { text(activity, R.id.tvCardInfo).isNotEmpty() }
        // 5000 is above the 860.00 available; the refusal comes from the server, whose reason is
        // shown in the toast.
        activity.findViewById<EditText>(R.id.etCashAmt).setText("5000")
        activity.findViewById<TextView>(R.id.btnConfirm).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnConfirm).performClick()
        OldScreens.waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.contains("超过可提现金额") == true }
        // availBalance still at 860.00 shows nothing left the account.
        assertEquals("860.00", BackendServer.store.find("settleAccounts", "mercNo", "M8886002")!!.text("availBalance"))
    }

    /** The records of a merchant; a record opens its detail. */
    @Test
    fun settlementRecordsAndDetail() {
        OldScreens.signIn("U0001")
        val activity = start(SettleListActivity::class.java, Intent().putExtra("mrchData", merchant("M8886001", "")))
        val list = activity.findViewById<RecyclerView>(R.id.rvSettleList)
        // The list is laid out on every poll, since rows exist only after layout; the wait ends
        // once the merchant name appears in a row.
        OldScreens.waitFor { list.measure(0, 0); list.layout(0, 0, 1080, 1920); OldScreens.texts(list).contains("杭州张记餐饮有限公司") }
        // The first laid-out row view is clicked; it opens the detail through a started intent.
        list.getChildAt(0).performClick()
        OldScreens.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SettleDetailActivity::class.java.name, next.component!!.className)

        val detail = start(SettleDetailActivity::class.java, next)
        assertEquals("已到账", text(detail, R.id.tvCashStatus))
        assertEquals("ST20240521001", text(detail, R.id.tvCashNo))
    }

    /** The Q&A page loads its help address. */
    @Test
    fun settlementQa() {
        val activity = start(SettleQaActivity::class.java)
        // Needs no signIn; the page address is read back from the WebView shadow's last loaded
        // URL.
        assertEquals("https://help.example/qa/merchant/D0/index.html", shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    /** A lost login on an older screen opens EmptyActivity in offline mode. */
    @Test
    fun lostLoginOpensEmptyActivity() {
        // signIn returns the user, whose token is replaced so the screen's request finds the login
        // lost.
        OldScreens.signIn("U0001").token_id = "expired"
        val activity = start(SettlePickActivity::class.java, Intent().putExtra("MRCH_OBJECT", merchant("M8886002", "1288.50")))
        OldScreens.waitFor { shadowOf(activity).peekNextStartedActivity()?.component?.className == EmptyActivity::class.java.name }
        // The string extra names the offline action EmptyActivity is opened for.
        assertEquals("com.alberix.huilaidian.merchant.action_offline", shadowOf(activity).nextStartedActivity.getStringExtra("com.alberix.huilaidian.merchant.extra_empty"))
    }

    /** The market opens the shop with the user's access data, injects its bridge once the page has loaded, and answers the page's user-info call. */
    @Test
    @Config(application = com.alberix.huilaidian.merchant.MyApplication::class) // its request layer (IService) reads the host's user
    fun marketOpensWithAccessDataAndBridge() {
        // The shop address is loaded asynchronously; the wait ends once a loaded URL carries
        // accessData.
        OldScreens.signIn("U0001")
        val activity = start(MarketMainActivity::class.java)
        val webView = activity.findViewById<WebView>(R.id.webView)
        val web = shadowOf(webView)
        OldScreens.waitFor { web.lastLoadedUrl?.contains("accessData=") == true }
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.startsWith("https://"))
        // The address puts a "#/" route before its query, and Uri.parse would treat everything
        // after # as the fragment; removing "#/" lets getQueryParameter read partnerId and
        // accessData.
        val access = android.net.Uri.parse(web.lastLoadedUrl.replace("#/", ""))
        assertEquals("M8886001", access.getQueryParameter("partnerId"))
        // accessData is URL-safe Base64 of JSON; decoded, it must name the signed-in user.
        val who = String(java.util.Base64.getUrlDecoder().decode(access.getQueryParameter("accessData")))
        assertTrue(who, who.contains("\"usrNo\":\"U0001\""))

        // Robolectric's WebView renders nothing and fires no client callbacks, so onPageFinished
        // is called by hand; the screen answers by loading a javascript: URL that installs its
        // bridge.
        web.webViewClient.onPageFinished(webView, web.lastLoadedUrl)
        assertTrue(web.lastLoadedUrl.startsWith("javascript:") && web.lastLoadedUrl.contains("android.postAppMessage("))
        // The fragment itself is registered as the JavaScript interface under the name android.
        val bridge = web.getJavascriptInterface("android") as MarketContainerFragment
        // Calls the bridge as page script would: a method name, JSON arguments and the name of the
        // callback to answer through.
        bridge.postAppMessage("fetchUserInfo", "{}", "nativeCallback1")
        OldScreens.waitFor { web.lastLoadedUrl.startsWith("javascript:nativeCallback1(") }
        // The answer must be that callback invoked with JSON holding code 200 and the merchant id.
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.contains("\"code\":\"200\"") && web.lastLoadedUrl.contains("\"partnerId\":\"M8886001\""))
    }
}
