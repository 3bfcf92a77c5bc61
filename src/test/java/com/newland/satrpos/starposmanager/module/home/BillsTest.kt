/*
 * Opens two older bill screens directly, with the intent extras they read, and checks that their
 * lists load from the local backend. The daily detail gets a DailyBillBean built from JSON plus a
 * day string, and its pay_type has to reach the backend. The monthly detail gets a month and a
 * channel and has to list two days with their sums. Both tests measure and lay out the list before
 * reading texts, so the rows are bound.
 */
package com.newland.satrpos.starposmanager.module.home

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.model.DailyBillBean
import com.newland.satrpos.starposmanager.module.home.dailybilldetail.DailyBillDetailActivity
import com.newland.satrpos.starposmanager.module.home.monthlydetail.MonthlyDetailActivity
import com.newland.satrpos.starposmanager.testing.OldScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.text

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BillsTest {

    /** A daily bill's payment kind opens the day's transactions of that kind. */
    @Test
    fun dailyBillDetailListsTheKindsTransactions() {
        OldScreens.signIn("U0001")
        // Gson fills DailyBillBean from the JSON fields, and the bean travels as a Serializable
        // extra.
        val kind = com.google.gson.Gson().fromJson(
            """{"pay_type":"ALISCAN","paychannel":"ALISCAN","txn_amt":"12600","txn_cnt":"1","txn_fee_amt":"69"}""", DailyBillBean::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), DailyBillDetailActivity::class.java)
            .putExtra("com.alberix.huilaidian.merchant.extra_serializable", kind)
            .putExtra("com.alberix.huilaidian.merchant.extra_string", "20240520")
            .putExtra("com.alberix.huilaidian.merchant.extra_string2", "")
        val activity = Robolectric.buildActivity(DailyBillDetailActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_list_data)
        OldScreens.waitFor { list.adapter?.itemCount == 1 }
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        assertTrue(OldScreens.texts(activity).toString(), "一码付支付宝支付" in OldScreens.texts(activity))
        // single() also asserts that exactly one detail request was sent, carrying the pay_type
        // taken from the bean.
        assertEquals("ALISCAN", OldScreens.requests("daily_bill_detail.json").single().text("pay_type"))
    }

    /** The monthly bill lists the month's days with their sums. */
    @Test
    fun monthlyBillListsDays() {
        OldScreens.signIn("U0001")
        val intent = Intent(RuntimeEnvironment.getApplication(), MonthlyDetailActivity::class.java)
            .putExtra("com.alberix.huilaidian.merchant.extra_string", "")
            .putExtra("com.alberix.huilaidian.merchant.extra_string2", "202405")
            .putExtra("com.alberix.huilaidian.merchant.extra_string3", "GTXYPAY")
        val activity = Robolectric.buildActivity(MonthlyDetailActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_list_data)
        // Two rows mean two days in the month's answer; the totals and one day's date and sum are
        // then found among the screen texts.
        OldScreens.waitFor { list.adapter?.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        val texts = OldScreens.texts(activity)
        assertTrue(texts.toString(), "扫码总收入" in texts && "220.50" in texts && "2024-05-20" in texts && "164.50" in texts)
    }
}
