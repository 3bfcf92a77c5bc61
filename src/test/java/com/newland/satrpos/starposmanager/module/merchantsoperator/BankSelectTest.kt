/*
 * Drives the branch picker and the four-step bank picker under Robolectric against the seeded
 * BackendServer, signed in as U0001. The branch picker is checked only for its title. The
 * four-step picker is walked one ListView at a time: each step waits for its list to fill, then
 * clicks a row chosen by name. The last click must finish the activity with RESULT_OK and a
 * BaseBeanNew extra whose code is the chosen branch's.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator

import android.app.Activity
import android.widget.ListView
import android.widget.TextView
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.model.BaseBeanNew
import com.newland.satrpos.starposmanager.module.merchantsoperator.RegisterMerchants.BankSelectActivity
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.BankSelectActivitys
import com.newland.satrpos.starposmanager.testing.OldScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BankSelectTest {

    /** The branch picker opens under its title; the four-step picker goes bank, province, city, branch and hands the branch back. */
    @Test
    fun pickersOpenAndHandBackABranch() {
        OldScreens.signIn("U0001")
        val branchPicker = Robolectric.buildActivity(BankSelectActivity::class.java).setup().get()
        assertEquals("支行选择", branchPicker.findViewById<TextView>(R.id.title).text.toString())

        val picker = Robolectric.buildActivity(BankSelectActivitys::class.java).setup().get()
        // Each list is filled by a network answer, so pick first waits for the expected row count.
        // It asserts the name is present before clicking, so a missing entry fails showing every
        // name instead of clicking index -1.
        val pick = { list: Int, count: Int, name: String ->
            OldScreens.waitFor { picker.findViewById<ListView>(list)?.adapter?.count == count }
            val view = picker.findViewById<ListView>(list)
            val names = (0 until count).map { (view.adapter.getItem(it) as BaseBeanNew).name }
            assertTrue(names.toString(), name in names)
            view.performItemClick(null, names.indexOf(name), 0)
        }
        pick(R.id.bank_lv, 3, "中国工商银行")
        pick(R.id.privince_lv, 2, "浙江省")
        pick(R.id.city_lv, 2, "杭州市")
        pick(R.id.bankname_lv, 1, "中国工商银行杭州文三路支行")
        // The activity finishes after the last click, so the result is read only once isFinishing
        // holds.
        OldScreens.waitFor { picker.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals("102331000123", (shadowOf(picker).resultIntent.getSerializableExtra("BANK") as BaseBeanNew).code)
    }
}
