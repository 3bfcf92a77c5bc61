/*
 * Robolectric tests of the home tab for each role, of the dialog adverts shown after login and of
 * the Me tab, checked against rows in the backend store. @Before only starts the server; each test
 * logs in itself, and the advert test does so by typing on the login form. Expected values are
 * read from the store where possible; todaysTrades picks the user's trades whose time starts with
 * today's ISO date. @After checks the mini-program SDK out and stops the server.
 */
package com.alberix.huilaidian.merchant

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.testing.Accounts
import com.alberix.huilaidian.merchant.testing.AppRunner
import com.alberix.huilaidian.merchant.uni.module.checkOutToLogin
import io.dcloud.feature.sdk.DCUniMPSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer
import server.text
import java.time.LocalDate

/** The home tab by role, its dialog adverts and the Me tab, from a logged-in start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeTest {

    @Before
    fun backend() {
        BackendServer.start()
    }

    @After
    fun stop() {
        DCUniMPSDK.getInstance().checkOutToLogin()
        BackendServer.stop()
    }

    /**
     * Returns null for a missing view or for one that is not a TextView, so assertEquals works on
     * absent views too.
     */
    private fun View?.text() = (this as? TextView)?.text?.toString()

    /**
     * A row without tradeTime fails through the !!. No status filter is applied, so unpaid trades
     * of today count here.
     */
    private fun todaysTrades(usrNo: String) = BackendServer.store.ofUser("trades", Accounts.user(usrNo))
        .filter { it.text("tradeTime")!!.startsWith(LocalDate.now().toString()) }

    @Test
    fun ownersHomeShowsTheReportChartTodaysTradesAndMenusWhoseTradeFlowOpensTheSumsPerMerchant() {
        Accounts.loggedIn()
        val app = AppRunner().launch().settle(4000)

        assertTrue(app.dump(), app.view("chart").isShown)
        assertNull(app.byId("nullDataView"))
        // The first row must show the latest trade of today. The time strings are fixed-format
        // yyyy-MM-dd HH:mm:ss, so string order is time order. The !! fails if there is no trade
        // today.
        assertEquals(todaysTrades("U0001").maxByOrNull { it.text("tradeTime")!! }!!.text("amount"), app.byId("tvFirAmt").text())
        assertTrue(app.view("trThird").isShown)
        // The size is recorded before the tap so only the launch it causes is checked. single()
        // fails if none or more than one mini-program opened.
        val before = DCUniMPSDK.getInstance().openedUniMPs.size
        app.click("llWaterNav").settle(1000) // 查看更多
        assertEquals("/pages/deal-flow/more-stores?action=redirect", DCUniMPSDK.getInstance().openedUniMPs.drop(before).single().path)
        app.back()
        assertNotNull(app.byText("累计补贴¥120.00"))
        listOf("收款码", "交易流水", "账单", "退款", "操作员管理").forEach { assertNotNull(it, app.byText(it)) }

        // The menu entry is found by its text. The flow page must show its summary title and a
        // seed merchant's name.
        app.click("交易流水").settle(3000)
        assertEquals("流水汇总", app.byText("流水汇总").text())
        assertNotNull(app.byText("张记面馆"))
    }

    @Test
    fun staffHomeListsTheStaffMembersTradesOfTodayAndItsMenus() {
        Accounts.loggedIn("U0002")
        val app = AppRunner().launch().settle(4000)

        val trades = todaysTrades("U0002")
        assertTrue(trades.isNotEmpty())
        // The staff list is capped at 10 rows: 3 trades today give 3 rows, and 14 give 10.
        assertEquals(minOf(trades.size, 10), (app.view("recyclerStaffWater") as RecyclerView).adapter!!.itemCount)
        assertNotNull(app.byText("交易流水"))
        // The owner's report section must not exist for staff.
        assertNull(app.byId("reportAndWater"))
    }

    @Test
    fun aDialogAdvertShowsAfterLoginClosingOffersTheNextAndATapOpensIt() {
        // Guides are marked passed and no advert is marked seen, so logging in through the form
        // leads straight to the dialog adverts.
        Accounts.pastGuides()
        Accounts.noAdvertsSeen()
        val app = AppRunner().launch().settle(2000)
        app.type("etUserName", "13800138000").type("etPassword", "Abc12345").click("login")
        // advertDialogs maps an advert id to its dialog fragment. shown() keeps the ids whose
        // fragment is added, so exactly one id means exactly one dialog is up.
        val dialogs = (app.activity as ContainerActivity).advertDialogs
        fun shown() = dialogs.filterValues { it.isAdded }.keys
        assertEquals(setOf("AD0001"), app.until { shown().isNotEmpty() }.let { shown() })

        // The close button's text includes the quote marks around the ×.
        app.click("\"×\"")
        assertEquals(setOf("AD0002"), app.until { shown().isNotEmpty() }.let { shown() })

        (dialogs["AD0002"]!!.requireView() as ViewGroup).getChildAt(0).performClick()
        app.settle(2000)
        assertEquals(BackendServer.store.find("adverts", "adsId", "AD0002")!!.text("adsFlowUrl"), shadowOf(app.view("webView") as WebView).lastLoadedUrl)
    }

    @Test
    fun meTabShowsTheUserItsBalancesAndItsMessagesEntryOpensTheMessageCentre() {
        Accounts.loggedIn()
        // The balance shown must be U0001's row in the balances table, as stored.
        val app = AppRunner().launch().settle(3000).click("menuMe").settle(1000)

        assertEquals("张老板", app.byId("tvUserName").text())
        val balance = BackendServer.store.find("balances", "usrNo", "U0001")!!.text("balance")
        assertEquals(balance, app.byId("itemSubsidiesNum").text())
        assertEquals("50.00", app.byId("itemDeviceBalanceNum").text()) // the seed incentive still to claim

        app.click("tvMyMessage").settle(1000)
        assertNotNull(app.byId("recyclerMsg"))
    }
}
