package com.newland.satrpos.starposmanager.module.home

import com.google.gson.JsonObject
import com.newland.satrpos.starposmanager.module.home.refundquery.RefundQueryActivity
import com.newland.satrpos.starposmanager.testing.OldScreens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.BackendServer
import server.text

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RefundQueryTest {

    /** N16: the refund query lists the POS refunds of the user's stores. */
    @Test
    fun listsRefunds() {
        OldScreens.signIn("U0001")
        BackendServer.store.table("oldRefunds").add(JsonObject().apply {
            addProperty("log_no", "T202405200002"); addProperty("orderno", "T202405200002"); addProperty("storeNo", "S0001")
            addProperty("txn_tm", "20240520180542"); addProperty("refund_tm", "20240521093000"); addProperty("ref_amt", "12600")
        })
        val activity = Robolectric.buildActivity(RefundQueryActivity::class.java).setup().get()
        OldScreens.waitFor { "商户单号：T202405200002" in OldScreens.texts(activity) }
        assertEquals(true, "-126.00元" in OldScreens.texts(activity))
        assertEquals("3", OldScreens.requests("qry_refund_list").single().text("opr_flg"))
    }
}
