/*
 * Walks both steps of adding an operator as U0001 and checks the user row the backend stores. Step
 * one checks the account form and starts step two with an Intent that carries its data. Step two
 * loads the merchants, expands one to load its stores and submits the first store. Only then are
 * the stored fields compared: name, hashed password, rights code and store.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator

import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.module.merchantsoperator.operator.add.OperatorAddActivity1
import com.newland.satrpos.starposmanager.module.merchantsoperator.operator.add.OperatorAddActivity2
import com.newland.satrpos.starposmanager.testing.OldScreens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import server.Store
import server.text

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OperatorAddTest {

    /** Account, name, password and rights, then a store of a merchant: the operator is added. */
    @Test
    fun addsOperatorInTwoSteps() {
        OldScreens.signIn("U0001")
        val first = Robolectric.buildActivity(OperatorAddActivity1::class.java).setup().get()
        first.findViewById<EditText>(R.id.opr_usr_no).setText("zhang02")
        first.findViewById<EditText>(R.id.usr_nm).setText("王小明")
        first.findViewById<EditText>(R.id.passwd).setText("Wang2024")
        // The confirmation differs from the password on purpose, so the first Next shows the
        // mismatch error and no screen is started.
        first.findViewById<EditText>(R.id.confirm_passwd).setText("Wang2025")
        first.findViewById<TextView>(R.id.next).performClick()
        assertEquals("重复密码与原密码不符", first.findViewById<TextView>(R.id.error).text.toString())
        first.findViewById<EditText>(R.id.confirm_passwd).setText("Wang2024")
        // Choosing opprfuncs2 is what the backend later stores as oprFuncs "02".
        first.findViewById<android.view.View>(R.id.opprfuncs2).performClick()
        first.findViewById<TextView>(R.id.next).performClick()
        // This Intent carries step one's entries and is used to build step two.
        val next: Intent = shadowOf(first).nextStartedActivity

        val second = Robolectric.buildActivity(OperatorAddActivity2::class.java, next).setup().get()
        val list = second.findViewById<RecyclerView>(com.alberix.huilaidian.merchant.R.id.recyclerView)
        OldScreens.waitFor { list.childCount > 0 }
        // Expanding a merchant fetches its stores, so the check below waits for ll_stores to gain
        // children.
        list.getChildAt(0).findViewById<LinearLayout>(R.id.ll_merchant).performClick()
        OldScreens.waitFor { (list.getChildAt(0).findViewById<LinearLayout>(R.id.ll_stores)).childCount > 0 }
        // The first store is checked, so the stored storeNo is S0001.
        list.getChildAt(0).findViewById<LinearLayout>(R.id.ll_stores).getChildAt(0).findViewById<CheckBox>(R.id.checkbox).isChecked = true
        second.findViewById<TextView>(R.id.submit).performClick()

        // The request's spinner is a dialog too: wait for the operator to reach the backend first.
        OldScreens.waitFor { BackendServer.store.table("users").any { it.text("usrName") == "zhang02" } }
        OldScreens.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val added = BackendServer.store.table("users").single { it.text("usrName") == "zhang02" }
        assertEquals("王小明", added.text("nickName"))
        // The backend keeps the SHA-256 of the password, not the typed text.
        assertEquals(Store.sha256("Wang2024"), added.text("password"))
        assertEquals("02", added.text("oprFuncs"))
        assertEquals("S0001", added.text("storeNo"))
    }
}
