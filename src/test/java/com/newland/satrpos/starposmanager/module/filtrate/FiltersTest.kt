/*
 * Drives the older transaction-query and daily-bill screens with a signed-in user against the
 * local backend. Each test checks both what the screen shows and the last request body recorded
 * for an endpoint. Filters are picked on FiltrateKindActivity's pages, by clicking rows or through
 * a scan broadcast, and confirmed with btnSure; the test then waits on adapter counts or recorded
 * requests. The bill test checks the day's sums and that points are claimed once.
 */
package com.newland.satrpos.starposmanager.module.filtrate

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.testing.AppRunner
import com.google.gson.JsonObject
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.config.OperatorFuncs
import com.newland.satrpos.starposmanager.module.filtrate.serial.FiltrateSerialFragment
import com.newland.satrpos.starposmanager.module.filtrate.terminal.FiltrateTerminalFragment
import com.newland.satrpos.starposmanager.module.home.dailybill.DailyBillActivity
import com.newland.satrpos.starposmanager.module.home.transactionquery.TransactionQueryActivity
import com.newland.satrpos.starposmanager.testing.OldScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.BackendServer
import server.text

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w360dp-h640dp-xhdpi") // the start's screen, where the merchants fit
class FiltersTest {

    /** This month's sums per store; the filter screen's merchant narrows the query. */
    @Test
    fun transactionQueryFiltersByMerchant() {
        OldScreens.signIn("U0001")
        val app = AppRunner().launch(Intent(RuntimeEnvironment.getApplication(), TransactionQueryActivity::class.java))
        // rv_list_querydata is a container whose inner RecyclerView rv_empty holds the rows; the
        // query starts with two rows, and the merchant filter cuts it to one.
        val list = app.activity.findViewById<android.view.View>(R.id.rv_list_querydata).findViewById<RecyclerView>(R.id.rv_empty)
        app.until { list.adapter?.itemCount == 2 }

        app.click("txt_filtrate")
        assertTrue(app.activity is FiltrateKindActivity)
        // the merchant page's list: "全部商户" and the user's two merchants
        app.click("\"商户\"").until { hasText("杭州张记餐饮有限公司") }.click("\"张记面馆\"").click("btnSure")
        app.until { list.adapter?.itemCount == 1 }
        // The merchant picked by its short name reaches the backend as merc_id M8886002 in the
        // last qrytran1.json request.
        assertEquals("M8886002", OldScreens.requests("qrytran1.json").last().text("merc_id"))
    }

    /** The transaction filter's terminal-number lookup and serial-number lookup (a scanned device code); the numbers picked go to the query. */
    @Test
    fun terminalAndScannedSerialLookups() {
        OldScreens.signIn("U0001")
        // One POS device for M8886001 is stored so the serial lookup has exactly one row to pick.
        BackendServer.store.table("devices").add(JsonObject().apply {
            addProperty("sn", "SP202405010000001"); addProperty("devType", "POS"); addProperty("mercNo", "M8886001"); addProperty("status", "1")
        })
        val app = AppRunner().launch(Intent(RuntimeEnvironment.getApplication(), TransactionQueryActivity::class.java))
        val list = app.activity.findViewById<android.view.View>(R.id.rv_list_querydata).findViewById<RecyclerView>(R.id.rv_empty)
        app.until { list.adapter?.itemCount == 2 }
        val filter = app.click("txt_filtrate").activity as FiltrateKindActivity
        // Waits for the page's single row, then measures and lays out the list so that a view
        // holder exists for position 0; findViewHolderForAdapterPosition returns null until layout
        // runs.
        val pick = { page: android.view.View ->
            val rows = page.findViewById<android.view.View>(com.alberix.huilaidian.merchant.R.id.recyclerView).findViewById<RecyclerView>(R.id.rv_empty)
            OldScreens.waitFor { rows.adapter?.itemCount == 1 }
            rows.measure(0, 0); rows.layout(0, 0, 1080, 2000)
            rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        }
        val terminal = filter.supportFragmentManager.fragments.filterIsInstance<FiltrateTerminalFragment>().single().requireView()
        // Typing the terminal number and sending IME_ACTION_SEARCH runs the lookup the way a
        // keyboard search key would.
        terminal.findViewById<EditText>(R.id.editText_no).apply { setText("N910012345") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        pick(terminal)
        // The scan arrives as a broadcast carrying a URL; the serial page takes sn_no from its
        // query and looks that serial up.
        filter.sendBroadcast(Intent("com.alberix.huilaidian.merchant.action_scan_sn").putExtra(OperatorFuncs.DATA, "https://d.example/q?sn_no=SP202405010000001"))
        pick(filter.supportFragmentManager.fragments.filterIsInstance<FiltrateSerialFragment>().single().requireView())
        app.click("btnSure")
        // Waits until a query carries the scanned serial; that same last request must also carry
        // the picked terminal number.
        OldScreens.waitFor { OldScreens.requests("qrytran1.json").last().text("sn_no") == "SP202405010000001" }
        assertEquals("N910012345", OldScreens.requests("qrytran1.json").last().text("trm_no"))
    }

    /** Today's bill with its points, which the user claims once. */
    @Test
    fun dailyBillClaimsPoints() {
        OldScreens.signIn("U0001")
        val bill = Robolectric.buildActivity(DailyBillActivity::class.java).setup().get()
        OldScreens.waitFor { bill.findViewById<TextView>(R.id.txt_sum).text == "253.50" }
        assertEquals("3", bill.findViewById<TextView>(R.id.txt_count).text.toString())
        // the total is the day's amount less its fee
        assertEquals("1.52", bill.findViewById<TextView>(R.id.txt_handcharge).text.toString())
        // 253.50 less the 1.52 fee gives 251.98.
        assertEquals("251.98", bill.findViewById<TextView>(R.id.txt_allsum).text.toString())
        assertEquals("300", bill.findViewById<TextView>(R.id.tv_integral).text.toString())

        bill.findViewById<TextView>(R.id.btn_get).performClick()
        OldScreens.waitFor { bill.findViewById<TextView>(R.id.btn_get).text == "已领取" }
        // Exactly one receive_daily_points.json request shows the claim went out once before the
        // button changed to its claimed text.
        assertEquals(1, OldScreens.requests("receive_daily_points.json").size)
    }
}
