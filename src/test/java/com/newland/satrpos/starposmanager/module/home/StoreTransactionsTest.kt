/*
 * Drives the store transactions screen under Robolectric. It signs a user in and hands the screen
 * a store summary and a query filter as serializable extras. It waits for the list to load two
 * rows from the backend, then measures and lays out the window at a fixed size so that row views
 * exist and have widths. It checks the formatted amounts and that both rows fit. Last, it taps the
 * first row and checks that the detail screen is started with that trade's number. The layout pass
 * must follow the wait, or no rows would be attached yet.
 */
package com.newland.satrpos.starposmanager.module.home

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.model.TransactionQueryBean
import com.newland.satrpos.starposmanager.model.requestbean.TrsacnQryStoreQuestBean
import com.newland.satrpos.starposmanager.module.home.transactiondetail.TransactionDetailActivity
import com.newland.satrpos.starposmanager.module.home.transactionquerystore.TransactionQueryStoreActivity
import com.newland.satrpos.starposmanager.testing.OldScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StoreTransactionsTest {

    /** A store's transactions of the summary's filter, by day, each row in full; a row opens its detail. */
    @Test
    fun listsStoreTransactionsAndOpensOne() {
        OldScreens.signIn("U0001")
        val store = TransactionQueryBean().apply {
            merc_id = "M8886001"; stoe_id = "S0001"; stoe_nm = "张记小吃（文三路店）"
            // The total is in cents: 16450 shows as "164.50" below.
            tot_txn_amt = "16450"; tot_txn_cnt = "2"; tot_txn_fee = "0.90"
        }
        val filter = TrsacnQryStoreQuestBean().apply { beg_dt = "20240501000000"; end_dt = "20240531235900"; usr_typ = "0" }
        val intent = Intent(RuntimeEnvironment.getApplication(), TransactionQueryStoreActivity::class.java)
            .putExtra("com.alberix.huilaidian.merchant.extra_serializable", store)
            .putExtra("com.alberix.huilaidian.merchant.extra_serializable2", filter)
        val activity = Robolectric.buildActivity(TransactionQueryStoreActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_list)
        // Loading is asynchronous, so the test polls until the adapter holds both rows before
        // touching any row.
        OldScreens.waitFor { list.adapter?.itemCount == 2 }
        val exactly = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
        // A measure and layout at exactly 1080 by 1920 gives the list and its rows real sizes. The
        // childCount and width checks below depend on it.
        activity.window.decorView.run { measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920) }
        val texts = OldScreens.texts(activity)
        // Passing the collected texts as the message prints everything on the screen when the
        // check fails. The two rows, 126.00 and 38.50, add up to the store's 164.50.
        assertTrue(texts.toString(), "164.50" in texts && "126.00元" in texts && "38.50元" in texts)
        // both rows on the screen; the total and each row's type column have room beside the right-hand column
        assertEquals(2, list.childCount)
        // A width above zero only proves each view got some room. A column squeezed to nothing by
        // its neighbour would fail here.
        assertTrue(activity.findViewById<View>(R.id.txt_sum).width > 0 && list.getChildAt(0).findViewById<View>(R.id.txt_paykind).width > 0)

        // The holder exists only because of the layout above; without it the !! would throw.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(TransactionDetailActivity::class.java.name, next.component!!.className)
        // The row passes its trade number under the same string extra that TransactionDetailTest
        // uses to open that trade.
        assertEquals("T202405200002", next.getStringExtra("com.alberix.huilaidian.merchant.extra_string"))
    }
}
