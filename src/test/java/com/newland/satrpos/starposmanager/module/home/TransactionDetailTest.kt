/*
 * Covers the refund flow of the transaction detail screen. The shared helper signs in and opens
 * one trade by its string extra. It waits for the refund button, checks the merchant name and
 * amount, presses refund and submits a password in the password dialog. The two tests differ only
 * in the password they pass and in what they expect: either a single refund record and the button
 * reading "已退款", or a failure toast with no record. The helper returns as soon as confirm is
 * clicked, so each test waits for the asynchronous outcome itself.
 */
package com.newland.satrpos.starposmanager.module.home

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.module.home.transactiondetail.TransactionDetailActivity
import com.newland.satrpos.starposmanager.testing.OldScreens
import com.newland.satrpos.starposmanager.widget.PasswordInputDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import server.text

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class TransactionDetailTest {
    /** The detail of trade T202405200002, its refund asked for with [password]. */
    private fun refund(password: String): TransactionDetailActivity {
        OldScreens.signIn("U0001")
        val intent = Intent(RuntimeEnvironment.getApplication(), TransactionDetailActivity::class.java)
            .putExtra("com.alberix.huilaidian.merchant.extra_string", "T202405200002")
        val activity = Robolectric.buildActivity(TransactionDetailActivity::class.java, intent).setup().get()
        // isShown is true only once the button and all its parents are visible, which happens
        // after the detail has loaded.
        OldScreens.waitFor { activity.findViewById<Button>(R.id.btn_refund)?.isShown == true }
        assertTrue("杭州张记餐饮有限公司" in OldScreens.texts(activity) && "126.00" in OldScreens.texts(activity))

        activity.findViewById<Button>(R.id.btn_refund).performClick()
        // The safe cast makes the wait ignore other dialogs, so it ends only when the password
        // dialog is showing.
        OldScreens.waitFor { (ShadowDialog.getLatestDialog() as? PasswordInputDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_account).setText(password)
        dialog.findViewById<Button>(R.id.btn_confirm).performClick()
        return activity
    }

    /** The store list opens a transaction by its log number; refunding it asks for the password. */
    @Test
    fun refundsTransactionWithPassword() {
        val activity = refund("Abc12345")
        OldScreens.waitFor { activity.findViewById<Button>(R.id.btn_refund).text == "已退款" }
        // single() fails on zero records and on more than one, so exactly one refund was written.
        assertEquals("T202405200002", BackendServer.store.table("oldRefunds").single().text("log_no"))
    }

    /** A refused refund (wrong password) shows the refusal's own text once its status queries are done. */
    @Test
    fun refusedRefundShowsItsReason() {
        val activity = refund("Wrong999")
        // The wait keys on the prefix; the full comparison then checks that the server's reason
        // follows on a second line.
        OldScreens.waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("退款失败") == true }
        assertEquals("退款失败\n密码错误", ShadowToast.getTextOfLatestToast())
        // Both the unchanged button and the empty table show that nothing was refunded.
        assertTrue(activity.findViewById<Button>(R.id.btn_refund).text != "已退款" && BackendServer.store.table("oldRefunds").isEmpty())
    }
}
