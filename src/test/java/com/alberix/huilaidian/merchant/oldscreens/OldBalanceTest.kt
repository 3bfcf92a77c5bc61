/*
 * Drives the older balance screens under Robolectric against the in-process BackendServer: the
 * balance and bill list with its month range and type filter, a withdrawal through message code to
 * result, the amount limits, a withdrawal's detail and the error page. Each test signs in through
 * OldScreens and opens a screen with start. It then polls with OldScreens.waitFor until the
 * asynchronous requests have filled the views, and checks views, captured intents or backend rows.
 * An intent a screen starts is taken with started and handed back to start, so one screen leads
 * into the next as the app chains them. Every controller is kept in started so tearDown can end
 * them in lifecycle order and clear the signed-in user.
 */
package com.alberix.huilaidian.merchant.oldscreens

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.android.widget.dialog.time.TimeIntervalDialog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.balance.BaseBalanceActivity
import com.alberix.huilaidian.merchant.balance.main.BalanceActivity
import com.alberix.huilaidian.merchant.balance.main.BalanceErrorActivity
import com.alberix.huilaidian.merchant.balance.withdraw.WithdrawActivity
import com.alberix.huilaidian.merchant.balance.withdraw.detail.WithDrawDetailActivity
import com.alberix.huilaidian.merchant.balance.withdraw.message.MessageCodeActivity
import com.alberix.huilaidian.merchant.balance.withdraw.result.ResultActivity
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.testing.OldScreens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import server.text
import java.util.Calendar

/** The older balance screens of the current package, started as the older MeFragment starts them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OldBalanceTest {

    /**
     * Controllers of every activity this class opens; start appends to it, and tearDown runs each
     * through pause, stop and destroy.
     */
    private val started = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun tearDown() {
        // ends the message code's countdown and the screens' requests
        started.forEach { it.pause().stop().destroy() }
        // Clears the user that signIn set, so no test begins already signed in.
        MyApplication.user = null
    }

    /**
     * Rebinds a passed intent, such as one captured from startActivity, to the given type and the
     * test application before building. setup() takes the activity through create, start and
     * resume and makes it visible before it is returned.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent?.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).also { started += it }.setup().get()

    /**
     * Reads the view as a TextView, so the id must name a TextView or a subclass, else the cast
     * fails.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Waits until the activity has started another screen, then takes that intent off
     * Robolectric's queue, so a later call sees only a later start.
     */
    private fun started(activity: Activity): Intent {
        OldScreens.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * A RecyclerView creates row views only during layout, so the list is measured and laid out at
     * a phone-sized 1080 by 1920 before its texts are read; without this the rows could stay empty
     * after the data has arrived.
     */
    private fun rows(list: android.view.ViewGroup): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return OldScreens.texts(list)
    }

    /** Picks a month range in the balance screen's interval dialog and confirms it. */
    private fun pickMonths(activity: BalanceActivity, from: Int, to: Int): TimeIntervalDialog {
        // Clicking the range label opens the interval dialog, which then is the latest dialog
        // ShadowDialog knows.
        activity.findViewById<TextView>(R.id.tvTimeInterval).performClick()
        val dialog = ShadowDialog.getLatestDialog() as TimeIntervalDialog
        // Calendar months are zero-based constants such as Calendar.MAY, and each end is set to
        // the first day of its month; JANUARY to MAY therefore spans five calendar months.
        dialog.setStartTime(Calendar.getInstance().apply { set(2024, from, 1) })
        dialog.setEndTime(Calendar.getInstance().apply { set(2024, to, 1) })
        // The confirm button lives in the dialog library's own R, not the app's.
        dialog.findViewById<TextView>(com.alberix.android.widget.dialog.R.id.btn_confirm).performClick()
        return dialog
    }

    /**
     * Waits for 268.40, the balance the backend holds for U0001, so callers start from a loaded
     * screen.
     */
    private fun balanceScreen(): BalanceActivity {
        OldScreens.signIn("U0001")
        val activity = start(BalanceActivity::class.java)
        OldScreens.waitFor { text(activity, R.id.tvBalance) == "268.40" }
        return activity
    }

    /** The balance and this month's bills; a May range shows May's bills, the type filter narrows them, a bill opens its detail. */
    @Test
    fun balanceWithBillsAndTimeRange() {
        val activity = balanceScreen()
        val list = activity.findViewById<RecyclerView>(R.id.lvBillList)
        // The current month has no bills in the backend data, so the empty view shows first;
        // waiting for it makes sure the default load has ended before the range is changed.
        OldScreens.waitFor { activity.findViewById<android.view.View>(R.id.llListEmptyView).isShown }
        pickMonths(activity, Calendar.MAY, Calendar.MAY)
        // The May rows show the withdrawal with its negative amount and the subsidy with its
        // positive amount, each read as a separate text.
        OldScreens.waitFor { rows(list).containsAll(listOf("余额提现", "-1000.00", "手续费补贴", "+12.60")) }
        // A range that starts and ends in the same month is shown as a single year-month.
        assertEquals("2024-05", text(activity, R.id.tvTimeInterval))

        activity.findViewById<TextView>(R.id.tvBillsFilter).performClick()
        val filter = ShadowDialog.getLatestDialog()
        // Picks grid item 3 of the type filter; after confirming, the withdrawal row must be gone
        // while the subsidy row stays, which is what the next wait checks.
        filter.findViewById<GridView>(R.id.billsTypeGroup).run { performItemClick(null, 3, 3) }
        filter.findViewById<TextView>(R.id.btnConfirm).performClick()
        OldScreens.waitFor { !rows(list).contains("余额提现") && rows(list).contains("手续费补贴") }

        // Position 0 is the first row left after filtering; its bill number must reach the detail
        // screen as the CASH_NO extra.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = started(activity)
        assertEquals(WithDrawDetailActivity::class.java.name, next.component!!.className)
        assertEquals("CB20240520001", next.getStringExtra("CASH_NO"))
    }

    /** Rule: a range longer than three calendar months is refused and the dialog stays open. */
    @Test
    fun rangeOverThreeMonthsIsRefused() {
        val activity = balanceScreen()
        // JANUARY to MAY is five calendar months, two over the limit, so the confirm click must
        // end in the toast below with the dialog still showing.
        val dialog = pickMonths(activity, Calendar.JANUARY, Calendar.MAY)
        assertEquals("当前仅支持查找3个自然月跨度的账单", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
    }

    /** An amount, its confirmation, the message code, and the result; the balance pays amount and fee. */
    @Test
    fun withdrawWithMessageCodeShowsResult() {
        OldScreens.signIn("U0001")
        val activity = start(WithdrawActivity::class.java)
        // The card line fills only after the card request returns, so typing waits for it.
        OldScreens.waitFor { text(activity, R.id.tvCardInfo) == "中国工商银行(尾号4567)" }
        activity.findViewById<EditText>(R.id.etWithdrawAmount).setText("100")
        activity.findViewById<TextView>(R.id.btnWithdraw).performClick()
        // The first dialog after the withdraw click is the confirmation; its confirm button starts
        // the message code screen.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnConfirm).performClick()
        // The intent captured from WithdrawActivity carries the withdrawal, and the message code
        // screen is started directly from it.
        val code = start(MessageCodeActivity::class.java, started(activity))
        assertEquals("13800138000", text(code, R.id.etPhoneNo))
        code.findViewById<TextView>(R.id.btnGetCode).performClick()
        // Requesting a code adds a row to the backend's smsCodes table; the newest row is the code
        // just sent, and it is typed in.
        OldScreens.waitFor { BackendServer.store.table("smsCodes").isNotEmpty() }
        code.findViewById<EditText>(R.id.etMsgCode).setText(BackendServer.store.table("smsCodes").last().text("code"))
        code.findViewById<TextView>(R.id.btnCommit).performClick()
        val result = start(ResultActivity::class.java, started(code))
        // Worked numbers: 268.40 less the 100.00 amount leaves 168.40, and the stored 167.40 shows
        // a further 1.00 of fee taken from the balance.
        assertEquals("167.40", BackendServer.store.find("balances", "usrNo", "U0001")!!.text("balance"))
        assertEquals("提交成功", text(result, R.id.tv_result))
        // The result rows show the amount and the balance left, each with the unit suffix the
        // screen adds.
        assertTrue(rows(result.findViewById(R.id.list_success)).containsAll(listOf("100.00元", "167.40元")))
    }

    /** Rules: the amount is held to the balance, one under the least amount cannot be withdrawn. */
    @Test
    fun withdrawAmountLimits() {
        OldScreens.signIn("U0001")
        val activity = start(WithdrawActivity::class.java)
        OldScreens.waitFor { text(activity, R.id.tvCardInfo).isNotEmpty() }
        val amount = activity.findViewById<EditText>(R.id.etWithdrawAmount)
        // 5 is below the least amount, so the button stays disabled.
        amount.setText("5")
        assertFalse(activity.findViewById<TextView>(R.id.btnWithdraw).isEnabled)
        // 5000 is above the 268.40 balance; the field rewrites itself to the balance instead of
        // refusing the input.
        amount.setText("5000")
        assertEquals("268.40", amount.text.toString())
        // the fee is then taken from the amount
        assertTrue(activity.findViewById<TextView>(R.id.btnWithdraw).isEnabled)
    }

    /** Error path: a wrong message code is refused and nothing leaves the balance. */
    @Test
    fun wrongMessageCodeIsRefused() {
        OldScreens.signIn("U0001")
        // Builds the withdrawal the confirmation would hand over, so this test opens the message
        // code screen with no withdraw screen before it.
        val params = com.alberix.huilaidian.merchant.balance.trans.req.WithdrawReqBody().apply { cashAmt = "10000"; chargeAmt = "100" }
        val code = start(MessageCodeActivity::class.java, Intent().putExtra("WITHDRAW_PARAMS", params))
        code.findViewById<TextView>(R.id.btnGetCode).performClick()
        OldScreens.waitFor { BackendServer.store.table("smsCodes").isNotEmpty() }
        // Typed in place of the stored code; the commit is expected to end in the wrong-code
        // toast.
        code.findViewById<EditText>(R.id.etMsgCode).setText("000000x")
        code.findViewById<TextView>(R.id.btnCommit).performClick()
        OldScreens.waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误，请重新获取" }
        // The balance still at 268.40 shows the refused commit took neither amount nor fee.
        assertEquals("268.40", BackendServer.store.find("balances", "usrNo", "U0001")!!.text("balance"))
    }

    /** A withdrawal's detail: type, amount, status and its rows. */
    @Test
    fun withdrawalDetail() {
        OldScreens.signIn("U0001")
        // The screen reads the bill number from CASH_NO and loads it; waiting on the status text
        // means the response has been bound to the views.
        val activity = start(WithDrawDetailActivity::class.java, Intent().putExtra("CASH_NO", "C20240510001"))
        OldScreens.waitFor { text(activity, R.id.tvTraceState) == "提现成功" }
        assertEquals("余额提现", text(activity, R.id.tvTransType))
        assertEquals("1000.00", text(activity, R.id.tvAmount))
        // The detail rows hold the bill number's label and value, the balance after with its unit
        // suffix, and the time.
        assertTrue(rows(activity.findViewById(R.id.lvItems)).containsAll(listOf("交易单号", "C20240510001", "268.40元", "2024-05-10 09:13:00")))
    }

    /** A detail that cannot be loaded closes and opens the error page with the backend's reason. */
    @Test
    fun balanceErrorPage() {
        OldScreens.signIn("U0001")
        // A bill number the backend holds no row for, so the detail request fails with an error
        // code and reason.
        val activity = start(WithDrawDetailActivity::class.java, Intent().putExtra("CASH_NO", "C-none"))
        val next = started(activity)
        assertEquals(BalanceErrorActivity::class.java.name, next.component!!.className)
        // The detail screen finishes itself once it has handed over to the error page.
        assertTrue(activity.isFinishing)
        assertEquals(BaseBalanceActivity.TYPE_SYSTEM_ERROR, next.getStringExtra(BaseBalanceActivity.ERROR_TYPE))
        // Opened from the captured intent, the error page shows the backend's code and reason
        // joined by a colon.
        val page = start(BalanceErrorActivity::class.java, next)
        assertEquals("300201:账单不存在", text(page, R.id.tvMessage))
    }
}
