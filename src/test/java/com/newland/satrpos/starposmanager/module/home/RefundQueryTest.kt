package com.newland.satrpos.starposmanager.module.home

import android.content.Intent
import com.alberix.huilaidian.merchant.testing.AppRunner
import com.google.gson.JsonObject
import com.newland.satrpos.starposmanager.constant.Constants
import com.newland.satrpos.starposmanager.module.home.refundquery.RefundQueryActivity
import com.newland.satrpos.starposmanager.testing.OldScreens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.BackendServer
import server.text

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RefundQueryTest {

    /** The refund query lists the POS refunds of the user's stores and looks one up by its order number. */
    @Test
    fun listsRefunds() {
        OldScreens.signIn("U0001")
        BackendServer.store.table("oldRefunds").add(JsonObject().apply {
            addProperty("log_no", "T202405200002"); addProperty("orderno", "T202405200002"); addProperty("storeNo", "S0001")
            addProperty("txn_tm", "20240520180542"); addProperty("refund_tm", "20240521093000"); addProperty("ref_amt", "12600")
        })
        val app = AppRunner().launch(Intent(RuntimeEnvironment.getApplication(), RefundQueryActivity::class.java))
        app.until { hasText("商户单号：T202405200002") }
        assertEquals(true, app.hasText("-126.00元"))
        assertEquals("3", OldScreens.requests("qry_refund_list").single().text("opr_flg"))

        // the page shown, not the hidden 补单查询 page with a field and button of the same ids
        app.type("editText_mechant_no", "T202405200002").click("btn_ok")
        assertEquals("T202405200002", app.activity.intent.getStringExtra(Constants.EXTRA_MERCHANT_ORDER_NO))
    }
}
