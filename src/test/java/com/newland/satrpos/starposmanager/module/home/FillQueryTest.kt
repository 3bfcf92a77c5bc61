package com.newland.satrpos.starposmanager.module.home

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.module.home.refundquery.RefundQueryActivity
import com.newland.satrpos.starposmanager.module.home.refundquery.fillquery.FillQueryFragment
import com.newland.satrpos.starposmanager.module.home.refundquery.selectorstore.StoreSelectorActivity
import com.newland.satrpos.starposmanager.testing.OldScreens
import com.newland.satrpos.starposmanager.widget.ResultDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FillQueryTest {

    /** N17: the refund query's "补单查询" tab: the supplement-order query with its store picker. */
    @Test
    fun findsTransactionByVoucherInPickedStore() {
        OldScreens.signIn("U0001")
        val host = Robolectric.buildActivity(RefundQueryActivity::class.java).setup().get()
        fun find(v: android.view.View): List<TextView> = if (v is TextView) listOf(v) else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { find(v.getChildAt(it)) } else emptyList()
        find(host.window.decorView).first { it.text == "补单查询" && it.isShown }.performClick() // the tab
        val fragment = host.supportFragmentManager.fragments.filterIsInstance<FillQueryFragment>().single()
        assertEquals(1, host.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem)

        fragment.requireView().findViewById<TextView>(R.id.tv_select_store).performClick()
        val pick = shadowOf(host).nextStartedActivityForResult
        assertEquals(StoreSelectorActivity::class.java.name, pick.intent.component!!.className)
        val selector = Robolectric.buildActivity(StoreSelectorActivity::class.java, pick.intent).setup().get()
        val stores = selector.findViewById<RecyclerView>(R.id.recyclerView)
        OldScreens.waitFor { stores.adapter?.itemCount == 2 }
        stores.measure(0, 0); stores.layout(0, 0, 1080, 2000)
        stores.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(selector.isFinishing)
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(selector).resultIntent)
        assertEquals("张记小吃（文三路店）", fragment.requireView().findViewById<TextView>(R.id.tv_select_store).text.toString())

        fragment.requireView().findViewById<EditText>(R.id.editText_mechant_no).setText("T202405200001")
        fragment.requireView().findViewById<TextView>(R.id.btn_ok).performClick()
        OldScreens.waitFor { ShadowDialog.getLatestDialog() is ResultDialog }
        assertTrue("已查询到该交易" in OldScreens.texts(ShadowDialog.getLatestDialog().window!!.decorView))
    }
}
