/*
 * Covers trade flows, refunds, bills, scan pay and the payment code under Robolectric. Trades are
 * seeded into the backend's trades table, and what the screens show is compared with counts taken
 * from that same table. Records are added before the app launches, so the requests made while
 * screens open already see them. Expected counts use the filters the screens should apply:
 * merchant number, status, and a tradeTime starting with today's ISO date. Before each test the
 * backend is started and the account logged in, and the backend is stopped afterwards.
 */
package com.alberix.huilaidian.merchant.fragments.trans

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.testing.Accounts
import com.alberix.huilaidian.merchant.testing.AppRunner
import com.alberix.huilaidian.merchant.testing.scan
import com.alberix.huilaidian.merchant.testing.withCamera
import com.google.gson.JsonObject
import net.welvenia.android.uikit.UIKitToolbar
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
import java.time.LocalDate

/** Trades, refunds, bills and payments, from a logged-in start with the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TransTest {
    /**
     * ISO yyyy-MM-dd of the machine's date; seeded trades carry it so they fall into today's
     * views.
     */
    private val today = LocalDate.now().toString()

    @Before
    fun backend() {
        BackendServer.start()
        Accounts.loggedIn()
    }

    @After
    fun stop() = BackendServer.stop()

    /**
     * By default this builds a successful sale paid with WX. The store follows the merchant: S0001
     * for M8886001 and S0002 otherwise. orderNo is the trade number with O in front, so TE01 has
     * order OTE01.
     */
    private fun trade(no: String, merc: String, amount: String, time: String, type: String = "消费", status: String = "1", pay: String = "WX") =
        JsonObject().apply {
            addProperty("tradeNo", no); addProperty("orderNo", "O$no"); addProperty("mercNo", merc)
            addProperty("storeNo", if (merc == "M8886001") "S0001" else "S0002"); addProperty("sn", "N910012345")
            addProperty("usrNo", "U0001"); addProperty("payType", pay); addProperty("tradeType", type)
            addProperty("amount", amount); addProperty("fee", "0.00"); addProperty("status", status); addProperty("tradeTime", time)
        }.also { BackendServer.store.table("trades").add(it) }

    private fun home() = AppRunner().launch().settle(3000)

    /**
     * Casts the view with that id to a RecyclerView, using recyclerView by default.
     */
    private fun AppRunner.list(id: String = "recyclerView") = view(id) as RecyclerView

    private fun AppRunner.textOf(id: String) = (view(id) as TextView).text.toString()

    /** Follows an action that no screen offers yet (scan pay's amount entry). */
    private fun AppRunner.navigate(action: Int, args: Bundle? = null) = apply {
        // Finds the nav host among the activity's fragments; first() throws if there is none.
        val host = (activity as FragmentActivity).supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment
        host.navController.navigate(action, args)
        settle(2000)
    }

    @Test
    fun tradeSumsPerMerchantOpenItsFlowsWhichPageAndFilterByType() {
        // Seeds 25 sales of 2.00, TA01 at 08:01 through TA25 at 08:25, so the first merchant's
        // list spans more than one page.
        for (i in 1..25) trade("TA%02d".format(i), "M8886001", "2.00", "$today 08:%02d:00".format(i))
        // A refund carries a negative amount.
        trade("TR01", "M8886001", "-2.00", "$today 09:00:00", type = "全额退款")
        trade("TB01", "M8886002", "56.00", "$today 10:00:00")

        // The expected set is filtered from the whole table, so it also counts any trades the
        // backend already held.
        val todays = BackendServer.store.table("trades").filter { it.text("mercNo") == "M8886001" && it.text("status") == "1" && it.text("tradeTime")!!.startsWith(today) }
        val app = home().click("交易流水").settle(3000)
        assertTrue(app.dump(), app.hasText("张记面馆"))
        // The summary must show the number of today's sales for the first merchant.
        assertTrue(app.dump(), app.hasText(todays.count { it.text("tradeType") == "消费" }.toString()))

        app.click("杭州张记餐饮有限公司").settle(3000)
        assertEquals("杭州张记餐饮有限公司", app.textOf("tvMrch"))
        // more than one page of 20: the list has asked for the second page
        assertTrue(todays.size > 20)
        // Row 19 is the last of the first page of 20, and scrolling there triggers the next-page
        // request. The count must then cover every matching trade.
        app.list().scrollToPosition(19)
        app.settle(2000)
        assertEquals(todays.size, app.list().adapter!!.itemCount)

        app.click("itemType").click("退款").settle(2000)
        // The type filter must leave only trades whose tradeType contains the chosen text.
        assertEquals(todays.count { it.text("tradeType")!!.contains("退款") }, app.list().adapter!!.itemCount)
    }

    @Test
    fun aTradesDetailRefundsItAndTheListShowsTheRefund() {
        trade("TD01", "M8886002", "30.00", "$today 11:00:00")
        val app = home().click("交易流水").settle(3000).click("张记面馆").settle(3000)
        // Opens the trade by its time text.
        app.click("$today 11:00:00").settle(2000)
        assertTrue(app.dump(), app.hasText("TD01"))

        (app.view("toolbar") as UIKitToolbar).getRightActionTextView().performClick()
        app.settle(2000)
        assertEquals("TD01", app.textOf("tvPayNo"))
        app.click("suction_button")
        // Requests a refund of the full 30.00 with the login password.
        app.type("etRefundableAmt", "30.00").type("etUserPwd", "Abc12345").click("确定").settle(2000)
        assertEquals("退款申请成功", app.toast())
        // Exactly one record must point back to TD01, and its amount is the original negated.
        val refund = BackendServer.store.table("trades").single { it.text("originalNo") == "TD01" }
        assertEquals("-30.00", refund.text("amount"))

        // Two backs return to the flow list, where the refund filter must find just that one
        // refund.
        app.back().back().settle(2000)
        app.click("itemType").click("退款").settle(2000)
        assertEquals(1, app.list().adapter!!.itemCount)
    }

    @Test
    fun theFlowListShowsATradesRemark() {
        trade("TM01", "M8886002", "8.00", "$today 12:00:00").addProperty("remark", "两碗牛肉面")
        val app = home().click("交易流水").settle(3000).click("张记面馆").settle(3000)
        assertTrue(app.dump(), app.hasText("两碗牛肉面"))
    }

    @Test
    fun refundByATypedOrderNumberNeedsTheLoginPassword() {
        trade("TE01", "M8886001", "12.00", "$today 12:00:00")
        val app = home().click("退款").settle(2000)
        val orderNo = app.view("etOrderNo") as EditText
        // Setting the text and sending IME_ACTION_SEARCH acts like the keyboard's search key,
        // which starts the lookup.
        orderNo.setText("OTE01")
        orderNo.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        app.settle(2000)
        // The refundable amount shows with a unit suffix after the number.
        assertEquals("12.00元", app.textOf("tvRefundableAmt"))

        app.click("suction_button").type("etRefundableAmt", "12.00").type("etUserPwd", "wrong").click("确定").settle(2000)
        assertTrue(app.dump(), app.hasText("登录密码错误"))
        // The wrong password must create no refund record.
        assertTrue(BackendServer.store.table("trades").none { it.text("originalNo") == "TE01" })
    }

    @Test
    fun billsListOpensADaysDetailWithItsDevices() {
        val app = home().click("账单").settle(3000)
        // Yesterday's date, which the picker selects when confirmed unchanged.
        val day = LocalDate.now().minusDays(1).toString()
        // the filters as they stand (all merchants, day bills), then the picker's yesterday
        app.click("itemMrch").click("\"全部商户\"").click("itemType").click("\"日账\"").click("itemTime").click("\"确定\"").settle(3000)
        assertEquals(day, app.textOf("tvTime"))
        // Yesterday's successful trades, used below to find a device serial.
        val trades = BackendServer.store.table("trades").filter { it.text("status") == "1" && it.text("tradeTime")!!.startsWith(day) }
        val first = app.list().getChildAt(0)
        // The first bill row must be yesterday's day bill.
        assertEquals(day, first.findViewById<TextView>(R.id.tvBillTime).text.toString())
        val amount = first.findViewById<TextView>(R.id.tvAmount).text.toString()
        app.click(day).settle(3000)
        // The detail's total must equal the amount on the list row.
        assertEquals(amount, app.textOf("tvTransAmt"))
        // a day back and forth again keeps one divider between the device rows
        app.click("tvPre").settle(3000).click("tvNext").settle(3000)
        // Each day change reloads the rows. A count of 1 shows the divider was not added again;
        // adding it on each reload would give 3 after the two moves.
        assertEquals(1, (app.view("recyclerView") as RecyclerView).itemDecorationCount)
        app.click("itemActionMore").settle(2000)
        // The more view must list the serial of a device that traded that day.
        assertTrue(app.dump(), app.hasText(trades.first { it.text("sn") != null }.text("sn")!!))
    }

    @Test
    fun aScannedOrderNumberLooksUpTheTradeToRefund() {
        trade("TE02", "M8886001", "15.00", "$today 12:30:00")
        withCamera()
        val app = home().click("退款").settle(2000)
        app.click("btnScan").settle(1000)
        // The scan screen receives its title through the KEY_SCAN_PAGE_TITLE extra.
        assertEquals("扫描订单号", app.activity.intent.getStringExtra("KEY_SCAN_PAGE_TITLE"))
        // The scanned text is taken as the order number and fills the field, which starts the
        // lookup.
        app.scan("OTE02")

        assertEquals("OTE02", app.textOf("etOrderNo"))
        assertEquals("15.00元", app.textOf("tvRefundableAmt"))
    }

    @Test
    fun scanPayTakesTheCustomersCodeAndShowsTheResult() {
        withCamera()
        // Scan pay's amount entry is reached only through its nav action.
        val app = home().navigate(R.id.action_home_to_payB2CInputFragment)
        app.type("etAmount", "8.80").click("btnScan").settle(1000)
        // The scanned digits are the customer's pay code. The backend records a new trade, read as
        // the table's last entry.
        app.scan("134567890123456789")

        assertEquals(app.dump(), "收款成功", app.textOf("tvResultTitle"))
        val paid = BackendServer.store.table("trades").last()
        assertEquals("8.80", paid.text("amount"))
        assertEquals("WX", paid.text("payType"))
    }

    @Test
    fun paymentCodeShowsTheStoresQrCode() {
        val app = home().click("收款码").settle(3000)
        assertTrue(app.dump(), app.hasText("张记"))
        // A non-null drawable shows the code image was set.
        assertNotNull((app.view("ivPaymentCode") as ImageView).drawable)
    }

    private fun flowsOfTheFirstMerchant() = home().click("交易流水").settle(3000).click("杭州张记餐饮有限公司").settle(3000)

    @Test
    fun theFilterDialogListsTheTradesOfTheChosenStatus() {
        // Today's failed trades, status 2, for the first merchant.
        val failed = BackendServer.store.table("trades").filter { it.text("mercNo") == "M8886001" && it.text("status") == "2" && it.text("tradeTime")!!.startsWith(today) }
        val app = flowsOfTheFirstMerchant()
        (app.view("toolbar") as UIKitToolbar).getRightActionTextView().performClick()
        // turning the screen on the device choice rebuilds both dialogs
        app.settle(2000).click("全部设备").settle(1000).recreate()
        // After recreate the device choice dialog must still be showing.
        assertTrue(app.dump(), app.hasText("设备选择"))
        app.click("确定").settle(1000)
        app.click("交易失败").click("确定").settle(3000)

        assertEquals(failed.size, app.list().adapter!!.itemCount)
        // single() expects exactly one failed trade, whose amount is shown with a plus sign.
        assertTrue(app.dump(), app.hasText("+" + failed.single().text("amount")))

        // Switching merchant from the list updates the header.
        app.click("itemMrch").click("\"张记面馆\"").settle(3000)
        assertEquals("张记面馆", app.textOf("tvMrch"))
    }

    @Test
    fun aTradesCustomerIsEditedFromItsDetail() {
        // Opens the seeded trade shown as +45.50.
        val app = flowsOfTheFirstMerchant().click("+45.50").settle(3000)
        // The row's second child is its value text, which reads as unset before editing.
        assertEquals("去设置", ((app.view("itemCUserInfo") as ViewGroup).getChildAt(1) as TextView).text.toString())

        app.click("itemCUserInfo").settle(1000).type("itemUserName", "李先生").type("itemUserPhone", "13900002222").click("btnUpdate").settle(3000)

        // The customer record is keyed by payNo TD0002, the trade opened above.
        val saved = BackendServer.store.find("customers", "payNo", "TD0002")!!
        assertEquals("李先生", saved.text("customerName"))
        assertEquals("13900002222", saved.text("customerPhone"))
        assertTrue(app.dump(), app.hasText("李先生"))
    }
}
