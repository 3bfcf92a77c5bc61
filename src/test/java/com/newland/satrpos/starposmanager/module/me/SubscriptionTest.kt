/*
 * Adds, changes and deletes a bill subscription through three screens sharing the backend's
 * oldSubscriptions table. One merchant is removed from the backend first, and the add screen then
 * shows the other merchant's name. A malformed address is refused at once on the screen; a
 * well-formed one creates one record. The list screen shows the address and starts the modify
 * screen, which is then built from the intent the list started. Deleting needs the confirm
 * dialog's right button, and the test ends only when the table is empty.
 */
package com.newland.satrpos.starposmanager.module.me

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.module.me.subscription.SubscriptionActivity
import com.newland.satrpos.starposmanager.module.me.subscription.add.AddSubscriptionMerchantActivity
import com.newland.satrpos.starposmanager.module.me.subscription.modify.ModifySubscrActivity
import com.newland.satrpos.starposmanager.testing.OldScreens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import server.text

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SubscriptionTest {

    /** Subscribe the merchant's bills to a mailbox, change the mailbox, then delete the subscription. */
    @Test
    fun addsModifiesAndDeletesSubscription() {
        OldScreens.signIn("U0001")
        // After this, the add screen shows 杭州张记餐饮有限公司, as the wait below expects.
        BackendServer.store.table("merchants").removeIf { it.text("mercNo") == "M8886002" }
        val subscriptions = BackendServer.store.table("oldSubscriptions")

        val add = Robolectric.buildActivity(AddSubscriptionMerchantActivity::class.java).setup().get()
        OldScreens.waitFor { add.findViewById<TextView>(R.id.tv_merc_nm).text.toString() == "杭州张记餐饮有限公司" }
        add.findViewById<EditText>(R.id.et_e_mail).setText("zhangwei")
        add.findViewById<View>(R.id.bt_submit).performClick()
        // This is checked right after the click with no wait, so the format is rejected before any
        // request is sent.
        assertEquals("邮箱格式错误", add.findViewById<TextView>(R.id.tv_error).text.toString())
        add.findViewById<EditText>(R.id.et_e_mail).setText("zhang@example.com")
        add.findViewById<View>(R.id.bt_submit).performClick()
        // The wait needs both the stored record and a showing dialog after submitting.
        OldScreens.waitFor { subscriptions.size == 1 && ShadowDialog.getLatestDialog()?.isShowing == true }
        // With no period chosen in the test, the record holds sub_period "1".
        assertEquals("1", subscriptions.single().text("sub_period"))

        val list = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        OldScreens.waitFor { "zhang@example.com" in OldScreens.texts(list) }
        list.findViewById<View>(R.id.tv_modify).performClick()
        // The modify screen is built from the very intent the list's modify link started.
        val modify = Robolectric.buildActivity(ModifySubscrActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        modify.findViewById<EditText>(R.id.et_e_mail).setText("wei@example.com")
        modify.findViewById<View>(R.id.bt_submit).performClick()
        // single() also proves the change edited the record rather than adding a second one.
        OldScreens.waitFor { subscriptions.single().text("e_mail") == "wei@example.com" }

        list.findViewById<View>(R.id.tv_delete).performClick()
        // Delete first asks for confirmation; btn_right confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).performClick()
        OldScreens.waitFor { subscriptions.isEmpty() }
    }
}
