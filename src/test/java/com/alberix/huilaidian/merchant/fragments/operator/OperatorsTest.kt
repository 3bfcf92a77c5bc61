/*
 * Tests staff management for the logged-in owner: filtering the list by name, adding a staff
 * member with a linked store and device, the rule that a new staff member needs a linked store,
 * and the detail page's copy, password reset, store view and delete. Each test starts from
 * staffList(), which navigates from home into the operator graph. The right-hand action of the
 * visible toolbar is tapped through toolbarAction(). Results are checked on screen, on the
 * clipboard and in the backend users table through staff().
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.content.ClipboardManager
import android.content.Context
import android.widget.EditText
import androidx.navigation.Navigation
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.testing.Accounts
import com.alberix.huilaidian.merchant.testing.AppRunner
import net.welvenia.android.uikit.UIKitToolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.BackendServer
import server.Store
import server.text

/** Staff accounts from the owner's logged-in start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OperatorsTest {
    /**
     * The server starts before the owner is logged in, and both happen before any test launches
     * the app.
     */
    @Before
    fun backend() {
        BackendServer.start()
        Accounts.loggedIn()
    }

    @After
    fun stop() = BackendServer.stop()

    /**
     * Returns null when no user has that account name, which the delete test relies on.
     */
    private fun staff(account: String) = BackendServer.store.find("users", "usrName", account)

    /** Home, then the staff list as the home menu's 操作员管理 opens it. */
    private fun staffList(): AppRunner {
        val app = AppRunner().launch().settle(3000)
        Navigation.findNavController(app.activity, R.id.navHostFragment).navigate(R.id.action_operator_graph)
        return app.settle(3000)
    }

    /**
     * Several toolbars may be in the view tree, and the last shown one belongs to the current
     * page; the settle lets the next page open.
     */
    private fun AppRunner.toolbarAction(): AppRunner {
        all().filterIsInstance<UIKitToolbar>().last { it.isShown }.getRightActionTextView().performClick()
        return settle()
    }

    @Test
    fun staffListFiltersByName() {
        val app = staffList()
        assertTrue(app.dump(), app.hasText("李娜"))
        assertTrue(app.hasText("手机号：13800138000"))
        // The filter field is the first shown EditText after the toolbar action; filtering by one
        // surname and confirming must hide the lina01 entry.
        app.toolbarAction().all().filterIsInstance<EditText>().first { it.isShown }.setText("王")
        app.click("\"确定\"").settle(2000)
        assertFalse(app.dump(), app.hasText("lina01"))
    }

    @Test
    fun addStaffWithLinkedStore() {
        val app = staffList().click("suction_button").settle(1000)
        // The new account name, the owner's phone followed by @01, is shown before anything is
        // saved.
        assertTrue(app.dump(), app.hasText("13800138000@01"))
        app.type("itemOperatorName", "王小二").type("itemOperatorPhone", "13900139002")
        // Bind info, then the merchant check, two toolbar actions and a confirm save the staff
        // member.
        app.click("btnBindInfo").settle(2000)
        app.click("btnMrchCheck").toolbarAction().settle(1000)
        app.toolbarAction().click("\"确定\"").settle(2000)
        val row = staff("13800138000@01") ?: error(app.dump())
        assertEquals(app.dump(), "王小二", row.text("nickName"))
        // The saved row has the given nickname, the store and device lists as JSON arrays, and the
        // default password a888888 hashed with Store.sha256.
        assertEquals("[\"S0002\"]", row.text("storeNos"))
        assertEquals("[\"QR20240518\"]", row.text("devSns"))
        assertEquals(Store.sha256("a888888"), row.text("password"))
    }

    @Test
    fun nextNewStaffStartsWithNoLinkedStore() {
        val app = staffList().click("suction_button").settle(1000)
        app.type("itemOperatorName", "王小二").type("itemOperatorPhone", "13900139002")
        app.click("btnBindInfo").settle(2000)
        app.click("btnMrchCheck").toolbarAction().settle(1000)
        app.toolbarAction().click("\"确定\"").settle(2000)
        // A second add right after the first save: without a store chosen, the save action shows
        // the linked-store toast, so the previous store choice is not carried over.
        app.click("suction_button").settle(1000).type("itemOperatorName", "王小三").toolbarAction()
        assertEquals(app.dump(), "请为员工关联门店", app.toast())
    }

    @Test
    fun detailCopiesResetsShowsStoresAndDeletes() {
        val app = staffList().click("\"李娜\"").settle(2000)
        assertTrue(app.dump(), app.hasText("lina01"))
        app.toolbarAction().click("\"复制账号信息\"")
        val clip = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        // Copy puts the login account on the primary clip, and the !! fails the test if nothing
        // was copied.
        assertTrue(clip!!.getItemAt(0).text.contains("登录账号：lina01"))
        app.click("suction_button").click("\"确定\"").settle(1000)
        // The reset puts the password back to the hash of the default a888888.
        assertEquals(Store.sha256("a888888"), staff("lina01")!!.text("password"))
        app.click("btnBindMrch").settle(2000)
        assertTrue(app.dump(), app.hasText("杭州张记餐饮有限公司"))
        // Tapping the merchant name opens a page that must show N910012345.
        app.click("tvMrchName").settle(1000)
        assertTrue(app.dump(), app.hasText("N910012345"))
        // Back returns to the detail, and delete plus confirm removes the user, so staff() gives
        // null.
        app.back().toolbarAction().click("\"删除\"").click("\"确定\"").settle(2000)
        assertNull(staff("lina01"))
    }
}
