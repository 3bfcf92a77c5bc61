/*
 * Follows a staff member from the operator page through a two-step change and then a deletion, as
 * U0001 in a host activity. Each next screen is built by hand from the Intent its caller started.
 * The test checks both the backend user U0002 and the page's rows. The page is refreshed by
 * confirming a dialog after the change. After the deletion, the details activity's result has to
 * be handed back to the host by the test.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.module.merchantsoperator.operator.OperatorFragment
import com.newland.satrpos.starposmanager.module.merchantsoperator.operator.details.OperatorDetailsActivity
import com.newland.satrpos.starposmanager.module.merchantsoperator.operator.details.modify.OperatorModifyActivity1
import com.newland.satrpos.starposmanager.module.merchantsoperator.operator.details.modify.OperatorModifyActivity2
import com.newland.satrpos.starposmanager.testing.OldScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
class OperatorDetailsTest {

    /** The merchants tab's operator page lists the staff; a row opens the member's details: a two-step change of name and rights, then deleting the member; the page follows both. */
    @Test
    fun modifiesAndDeletesOperator() {
        OldScreens.signIn("U0001")
        val (host, tab) = OldScreens.merchantsTab()
        // The operator list is on the OPERATOR page of the tab's pager.
        tab.setCurrentItem(MerchantsOperatorFragment.OPERATOR)
        val page = tab.childFragmentManager.fragments.filterIsInstance<OperatorFragment>().single()
        val operators = page.requireView().findViewById<View>(R.id.recyclerView).findViewById<RecyclerView>(R.id.rv_empty)
        // rows measures and lays the RecyclerView out before reading texts. Without a layout pass
        // it has no child rows, and findViewHolderForAdapterPosition returns null.
        val rows = { operators.measure(0, 0); operators.layout(0, 0, 1080, 1920); OldScreens.texts(operators) }
        OldScreens.waitFor { "李娜" in rows() }
        operators.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The details screen is built from the Intent the tapped row started on the host.
        val details = Robolectric.buildActivity(OperatorDetailsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        OldScreens.waitFor { "张记小吃（文三路店）" in OldScreens.texts(details) }
        assertTrue("李娜" in OldScreens.texts(details))

        details.findViewById<View>(R.id.modify).performClick()
        val first = Robolectric.buildActivity(OperatorModifyActivity1::class.java, shadowOf(details).nextStartedActivity).setup().get()
        // The account of the existing member lina01 is shown as plain text, not an editable field.
        assertEquals("lina01", first.findViewById<TextView>(R.id.opr_usr_no).text.toString())
        first.findViewById<EditText>(R.id.usr_nm).setText("李娜娜")
        // opprfuncs1 becomes oprFuncs "01" on the backend.
        first.findViewById<View>(R.id.opprfuncs1).performClick()
        first.findViewById<View>(R.id.next).performClick()

        val second = Robolectric.buildActivity(OperatorModifyActivity2::class.java, shadowOf(first).nextStartedActivity).setup().get()
        val list = second.findViewById<RecyclerView>(com.alberix.huilaidian.merchant.R.id.recyclerView)
        OldScreens.waitFor { list.childCount > 0 }
        val row = list.getChildAt(0)
        // The member's current merchant is marked selected, and its store's checkbox is already
        // checked.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tv_selected).visibility)
        row.findViewById<View>(R.id.ll_merchant).performClick()
        OldScreens.waitFor { row.findViewById<LinearLayout>(R.id.ll_stores).childCount > 0 }
        assertTrue(row.findViewById<LinearLayout>(R.id.ll_stores).getChildAt(0).findViewById<CheckBox>(R.id.checkbox).isChecked)
        second.findViewById<View>(R.id.submit).performClick()
        // The confirm dialog shows only after the modify request; the backend row is read once
        // both have happened.
        OldScreens.waitFor { OldScreens.requests("modify_opr.json").isNotEmpty() && ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.confirm)?.isShown == true }
        val staff = BackendServer.store.user("U0002")!!
        assertEquals("李娜娜", staff.text("nickName"))
        assertEquals("01", staff.text("oprFuncs"))
        // Confirming the dialog is what reloads the page with the new name.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        OldScreens.waitFor { "李娜娜" in rows() }

        operators.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val reopened = shadowOf(host).nextStartedActivity
        val again = Robolectric.buildActivity(OperatorDetailsActivity::class.java, reopened).setup().get()
        // txt_filtrate opens the delete prompt; btn_right confirms it.
        again.findViewById<View>(R.id.txt_filtrate).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).performClick()
        OldScreens.waitFor { BackendServer.store.user("U0002") == null && shadowOf(again).resultIntent != null }
        assertNull(BackendServer.store.user("U0002"))
        // The details activity was built apart from the host, so its result is passed to the host
        // by hand, and that reloads the page.
        shadowOf(host).receiveResult(reopened, shadowOf(again).resultCode, shadowOf(again).resultIntent)
        // U0002 was the only staff member, so the list ends empty.
        OldScreens.waitFor { operators.adapter?.itemCount == 0 }
    }
}
