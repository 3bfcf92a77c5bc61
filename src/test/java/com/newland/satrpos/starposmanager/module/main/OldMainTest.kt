package com.newland.satrpos.starposmanager.module.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.jpush.android.api.JPushInterface
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.module.home.transactionquery.TransactionQueryActivity
import com.newland.satrpos.starposmanager.module.login.LoginActivity
import com.newland.satrpos.starposmanager.module.me.about.AboutActivity
import com.newland.satrpos.starposmanager.module.me.setting.SettingActivity
import com.newland.satrpos.starposmanager.testing.OldScreens
import com.newland.satrpos.starposmanager.utils.ClickUtils
import com.newland.satrpos.starposmanager.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import server.text

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OldMainTest {

    /** The older main screen of a signed-in user, as the login opens it. */
    private fun main(autoLogin: Boolean = false): MainActivity {
        OldScreens.signIn("U0001")
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("com.alberix.huilaidian.merchant.extra_autologin", autoLogin)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** The row of a list whose text view [id] shows [text]. */
    private fun RecyclerView.row(id: Int, text: String): View {
        measure(0, 0); layout(0, 0, 1080, 2000)
        return (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(id)?.text == text }
    }

    /** Push resumes, the push id is saved, the version is checked on auto-login; the tabs switch the pages. */
    @Test
    fun mainScreenSavesPushIdAndSwitchesTabs() {
        val app = RuntimeEnvironment.getApplication()
        JPushInterface.stopPush(app)
        JPushInterface.init(app) // a push id, kept while push is stopped
        val main = main(autoLogin = true)
        assertFalse(JPushInterface.isPushStopped(app))
        OldScreens.waitFor { BackendServer.store.user("U0001")!!.text("regId") != null }
        assertEquals(JPushInterface.getRegistrationID(app), BackendServer.store.user("U0001")!!.text("regId"))
        OldScreens.waitFor { OldScreens.requests("versionInfo").isNotEmpty() }

        val pager = main.findViewById<ViewPager>(R.id.viewpage)
        main.findViewById<View>(R.id.linlayout_me).performClick()
        assertEquals(MainActivity.ME, pager.currentItem)
        main.findViewById<View>(R.id.linlayout_merc).performClick()
        assertEquals(MainActivity.MERCHANTS, pager.currentItem)
        main.findViewById<View>(R.id.linlayout_home).performClick()
        assertEquals(MainActivity.HOME_PAGE, pager.currentItem)
    }

    /** The home's settlement balance, the last day's bill and the action grid, which opens the transaction query. */
    @Test
    fun homeShowsBalanceBillAndActions() {
        val main = main()
        OldScreens.waitFor { main.findViewById<TextView>(R.id.tv_settle_amt).text.toString() == "520.00" }
        val bill = main.findViewById<RecyclerView>(R.id.rv_list_content)
        OldScreens.waitFor { bill.adapter?.itemCount == 1 }
        bill.measure(0, 0); bill.layout(0, 0, 1080, 2000)
        assertTrue(bill.getChildAt(0).findViewById<TextView>(R.id.tv_date).text.startsWith("日账单 "))

        val actions = main.findViewById<RecyclerView>(R.id.rv_list_actions)
        assertEquals(5, actions.adapter!!.itemCount) // a merchant's account also manages operators
        actions.row(R.id.tv_action, "交易查询").performClick()
        assertEquals(TransactionQueryActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** The me tab's phone and counts from the server; the settings row opens the settings. */
    @Test
    fun meTabShowsProfile() {
        val main = main()
        main.findViewById<View>(R.id.linlayout_me).performClick()
        OldScreens.waitFor { main.findViewById<TextView>(R.id.mobile_no).text.toString() == "13800138000" }
        assertEquals("2", main.findViewById<TextView>(R.id.tot_merc).text.toString())
        val trades = BackendServer.store.ofUser("trades", BackendServer.store.user("U0001")!!).size
        assertEquals(trades.toString(), main.findViewById<TextView>(R.id.tot_cnt).text.toString())
        // the tab drops a tap within half a second of the last one, by a clock that restarts with each test
        ClickUtils::class.java.getDeclaredField("sLastClick").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        main.findViewById<View>(R.id.rl_setting).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** About shows the version; logging out ends the session and returns to the login. */
    @Test
    fun settingsOpenAboutAndLogOut() {
        val user = OldScreens.signIn("U0001")
        PreferenceUtils.put("passwd", "saved")
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        setting.findViewById<View>(R.id.rl_about).performClick()
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(setting).nextStartedActivity).setup().get()
        assertTrue(about.findViewById<TextView>(R.id.tvVersionName).text.isNotEmpty())

        setting.findViewById<View>(R.id.logout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).performClick()
        OldScreens.waitFor { shadowOf(setting).peekNextStartedActivity() != null }
        val login = shadowOf(setting).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("com.alberix.huilaidian.merchant.extra_logout", false))
        assertEquals("", PreferenceUtils.get("passwd", ""))
        assertEquals(null, BackendServer.store.sessions[user.token_id])
    }
}
