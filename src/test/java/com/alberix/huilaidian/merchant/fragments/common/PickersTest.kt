/*
 * Drives the app under Robolectric through the screens that open the store, bank-area, bank and
 * branch pickers, the in-app web page and the unbind web page. Each test checks what the UI shows,
 * and for the unbind test also what the backend stored. Before each test the server is started and
 * an account is logged in. Most tests then launch home with home() and jump to a screen with
 * navigate(). The picks are made by clicking quoted visible text.
 */
package com.alberix.huilaidian.merchant.fragments.common

import android.content.Intent
import android.webkit.WebView
import androidx.navigation.Navigation
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.activities.UniFragmentContainActivity
import com.alberix.huilaidian.merchant.fragments.main.MainMrchFragmentArgs
import com.alberix.huilaidian.merchant.testing.Accounts
import com.alberix.huilaidian.merchant.testing.AppRunner
import net.welvenia.android.uikit.form.UIKitFormItemText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer
import server.text

/** The store, bank and area pickers where the app opens them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PickersTest {
    /**
     * Both steps run before any test launches the app, so the launch finds the server running and
     * the account already in place.
     */
    @Before
    fun backend() {
        BackendServer.start()
        Accounts.loggedIn()
    }

    /**
     * Runs after each test, pass or fail, so tests never share a running server.
     */
    @After
    fun stop() = BackendServer.stop()

    /**
     * Launches the app and settles 3000 for home to load; every test but the unbind one starts
     * here.
     */
    private fun home() = AppRunner().launch().settle(3000)

    /**
     * Navigates the activity's nav host by action id with optional arguments, then settles 2000 so
     * the destination is on screen before the caller clicks; apply hands back the same runner for
     * chaining.
     */
    private fun AppRunner.navigate(action: Int, args: android.os.Bundle? = null) = apply {
        Navigation.findNavController(activity, R.id.navHostFragment).navigate(action, args)
        settle(2000)
    }

    /**
     * Reads a form row's current text; it throws ClassCastException if the view with that id is
     * not a UIKitFormItemText.
     */
    private fun AppRunner.text(id: String) = (view(id) as UIKitFormItemText).text.toString()

    @Test
    fun paymentCodeSwitchesToAnotherStore() {
        val app = home().navigate(R.id.action_homeFragment_to_paymentCodeFragment)
        // Opens the merchant-name row's picker and picks another store by its visible name; the
        // assertion then finds that name on the payment code screen.
        app.click("itemMerchantName").settle(2000).click("\"张记面馆（湖墅店）\"").settle(2000)
        assertTrue(app.dump(), app.hasText("张记面馆（湖墅店）"))
    }

    // Through the settle card change
    @Test
    fun settleCardChangePicksAreaBankAndBranch() {
        // Enters the merchant graph with default MainMrchFragmentArgs, then goes into the merchant
        // settings and the settle-bank row.
        val app = home().navigate(R.id.action_home_mrch_graph, MainMrchFragmentArgs().toBundle())
        app.click("\"商户设置\"").click("itemSettleBank").settle(2000)
        // The area is picked in two levels, a province and then a city, each click followed by a
        // settle so the next list can load; the row then holds the city name.
        app.click("itemBankArea").settle(2000).click("\"浙江省\"").settle(2000).click("\"杭州市\"").settle(2000)
        assertTrue(app.dump(), app.text("itemBankArea").contains("杭州市"))
        app.click("itemBankName").settle(2000)
        // Checks that one particular bank name is absent from the bank list shown after that area
        // was chosen.
        assertTrue(app.dump(), !app.hasText("中国邮政储蓄银行"))
        app.click("\"中国工商银行\"").settle(1000)
        assertEquals(app.dump(), "中国工商银行", app.text("itemBankName"))
        // The branch picker is opened only after a bank is chosen, and the row then holds the
        // chosen branch's full name.
        app.click("itemBankBranch").settle(2000).click("\"中国工商银行杭州文三路支行\"").settle(1000)
        assertEquals(app.dump(), "中国工商银行杭州文三路支行", app.text("itemBankBranch"))
        // back leaves the card change for the merchant settings; the app stays
        app.back()
        // Back must pop the card change and not close the activity; the settle-bank row being
        // found again shows the settings page is back.
        assertFalse(app.activity.isFinishing)
        assertTrue(app.dump(), app.byId("itemSettleBank") != null)
    }

    @Test
    fun webPageShowsItsTitleGoesBackThroughItsHistoryAndOpensLinksInTheBrowser() {
        // Opens the web page through the global action with a help URL; the WebView is the first
        // one found among all views.
        val app = home().navigate(R.id.action_global_webViewFragment, WebViewFragmentArgs("https://h5.example/help.html").toBundle())
        val web = app.all().first { it is WebView } as WebView
        // Robolectric loads no pages, so the title is fed to the chrome client through the shadow,
        // and it must reach the screen text.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "帮助中心")
        assertTrue(app.dump(), app.hasText("帮助中心"))
        // Two history entries make the second one current, so one back goes to the first page
        // instead of leaving the fragment.
        shadowOf(web).pushEntryToHistory("https://h5.example/help.html")
        shadowOf(web).pushEntryToHistory("https://h5.example/help/faq.html")

        app.back()
        assertEquals("https://h5.example/help.html", web.url)
        // A link carrying browser=true must be overridden (the call returns true); after settle,
        // the last started intent carries exactly that URL.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://h5.example/guide.pdf?browser=true"))
        app.settle()
        assertEquals("https://h5.example/guide.pdf?browser=true", app.started.last().dataString)
        // With the history back at its first entry, this back leaves the web page, so no view with
        // the id webView remains.
        app.back()
        assertNull(app.dump(), app.byId("webView"))
    }

    @Test
    fun unbindStoreFromTheMiniProgramGoesThroughItsWebPage() {
        // The container activity reads this JSON from the args extra: the merchant number and the
        // page URL.
        val args = JSONObject().put("mrchNo", "M8886002").put("url", "https://h5.example/unbind.html").toString()
        // Launches the container activity directly with pageKey unbind-store, without going
        // through home.
        val app = AppRunner().launch(Intent(RuntimeEnvironment.getApplication(), UniFragmentContainActivity::class.java)
            .putExtra("pageKey", "unbind-store").putExtra("args", args)).settle(2000)
        val web = app.all().first { it is WebView } as WebView
        assertEquals("https://h5.example/unbind.html", shadowOf(web).lastLoadedUrl)

        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "native://app/mrchcenter?action=unbind&remark=门店停业")
        app.until { activity.isFinishing }

        // The merchant row must still exist, since !! fails otherwise, but its usrNo is gone.
        assertNull(BackendServer.store.find("merchants", "mercNo", "M8886002")!!.text("usrNo"))
    }
}
