/*
 * Checks the refund query screen's second tab. Picking a store in StoreSelectorActivity fills
 * tv_select_store, and a voucher number entered there brings up a ResultDialog with the
 * found-transaction text.
 */
package com.newland.satrpos.starposmanager.module.home

import android.content.Intent
import android.widget.TextView
import com.alberix.huilaidian.merchant.testing.AppRunner
import com.newland.satrpos.starposmanager.module.home.refundquery.RefundQueryActivity
import com.newland.satrpos.starposmanager.module.home.refundquery.selectorstore.StoreSelectorActivity
import com.newland.satrpos.starposmanager.testing.OldScreens
import com.newland.satrpos.starposmanager.widget.ResultDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FillQueryTest {

    /** The refund query's "补单查询" tab: the supplement-order query; its store picker hands the store back. */
    @Test
    fun findsTransactionByVoucherInPickedStore() {
        OldScreens.signIn("U0001")
        val app = AppRunner().launch(Intent(RuntimeEnvironment.getApplication(), RefundQueryActivity::class.java))
        app.click("\"补单查询\"")
        // The tab click moves the ViewPager to index 1, the second page.
        assertEquals(1, (app.view("viewPager") as androidx.viewpager.widget.ViewPager).currentItem)
        app.click("tv_select_store")
        assertTrue(app.activity is StoreSelectorActivity)
        // Picking a store returns to the refund query, where that store's name is shown.
        app.until { hasText("张记小吃（文三路店）") }.click("\"张记小吃（文三路店）\"")
        assertEquals("张记小吃（文三路店）", (app.view("tv_select_store") as TextView).text.toString())

        app.type("editText_mechant_no", "T202405200001").click("btn_ok")
        // The query answers through a ResultDialog, so the test waits for it before reading its
        // texts.
        app.until { ShadowDialog.getLatestDialog() is ResultDialog }
        assertTrue("已查询到该交易" in OldScreens.texts(ShadowDialog.getLatestDialog().window!!.decorView))
    }
}
