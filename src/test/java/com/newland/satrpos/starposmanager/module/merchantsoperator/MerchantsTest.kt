/*
 * Exercises the merchants tab and the screens it opens, each test starting from a freshly seeded
 * BackendServer. Most tests sign U0001 in directly through OldScreens and build each activity by
 * hand from the Intent the previous screen started. One test goes through the real login instead.
 * Every network answer arrives on another thread, so each check after a click runs inside
 * OldScreens.waitFor. Tests also add rows to backend tables to set up a case, and afterwards read
 * those tables or the recorded requests to confirm what the app sent.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.testing.AppRunner
import com.google.gson.JsonObject
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.config.OperatorFuncs
import com.newland.satrpos.starposmanager.model.MerchantBean
import com.newland.satrpos.starposmanager.model.MerchantDetailBean
import com.newland.satrpos.starposmanager.model.ScanCodeBean
import com.newland.satrpos.starposmanager.model.smallbusmodel.SogoBaseInfo
import com.newland.satrpos.starposmanager.module.login.LoginActivity
import com.newland.satrpos.starposmanager.module.main.MainActivity
import com.newland.satrpos.starposmanager.module.merchantsoperator.merchants.MerchantsFragment
import com.newland.satrpos.starposmanager.module.merchantsoperator.merchants.storedetali.StoreDetaliActivity
import com.newland.satrpos.starposmanager.module.merchantsoperator.merchants.storemanager.StoreManagerActivity
import com.newland.satrpos.starposmanager.module.merchantsoperator.operator.add.OperatorAddActivity1
import com.newland.satrpos.starposmanager.module.merchantsoperator.scansign.ScanSignActivity
import com.newland.satrpos.starposmanager.testing.OldScreens
import com.newland.satrpos.starposmanager.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import server.text

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MerchantsTest {

    /** The merchants tab lists the user's merchants, searches them, binds one by a device's CSN; "+" adds staff. */
    @Test
    fun merchantsTabListsSearchesAndBinds() {
        OldScreens.signIn("U0001")
        val (host, tab) = OldScreens.merchantsTab()
        // single() fails if the tab hosts zero MerchantsFragments or more than one.
        val merchants = tab.childFragmentManager.fragments.filterIsInstance<MerchantsFragment>().single()
        // The merchant RecyclerView is rv_empty, nested inside the view whose id is recyclerView.
        val list = merchants.requireView().findViewById<View>(R.id.recyclerView).findViewById<RecyclerView>(R.id.rv_empty)
        // The seed gives U0001 two merchants; the search and binding below are counted from this
        // 2.
        OldScreens.waitFor { list.adapter?.itemCount == 2 }

        // Tapping rl_search shows the field, and IME_ACTION_SEARCH sends the query: "面馆" narrows
        // the list to 1, and a name matching nothing leaves only a toast.
        tab.requireView().findViewById<View>(R.id.rl_search).performClick()
        val search = tab.requireView().findViewById<EditText>(R.id.tv_search)
        search.setText("面馆")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        OldScreens.waitFor { list.adapter?.itemCount == 1 }
        search.setText("无此商户")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        OldScreens.waitFor { ShadowToast.getTextOfLatestToast() == "抱歉，没有搜索到相关内容" }

        // Adds a device row tied to merchant M8886003 with status "1", so binding by its serial
        // finds that merchant.
        BackendServer.store.table("devices").add(JsonObject().apply {
            addProperty("sn", "QR20240601"); addProperty("devType", "QR"); addProperty("mercNo", "M8886003"); addProperty("status", "1")
        })
        // Opens the CSN dialog directly rather than through the "+" menu.
        merchants.csnDialogShow()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_text).setText("QR20240601")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        // Binding is confirmed on the backend first: the merchant's usrNo becomes U0001.
        OldScreens.waitFor { BackendServer.store.find("merchants", "mercNo", "M8886003")?.text("usrNo") == "U0001" }
        // A second dialog then shows; only after its confirm does the list reload to 3 rows.
        OldScreens.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.confirm)?.isShown == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        OldScreens.waitFor { list.adapter?.itemCount == 3 }

        // OldScreens.tap clears ClickUtils' last-click time, so the menu opens even if another tap
        // came within the half-second.
        OldScreens.tap(tab.requireView().findViewById(R.id.tv_add))
        // The "+" menu is a popup window, reached through the application shadow's
        // latestPopupWindow.
        OldScreens.tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.tv_add_operator))
        // The operator-add screen is started from the host activity, so the check reads the host's
        // next started Intent.
        assertEquals(OperatorAddActivity1::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    /** The "+" menu's 添加商户, 有卡终端 opens the binding by a device's CSN. */
    @Test
    fun withCardChoiceOpensCsnBinding() {
        // Nobody is opened in a new activity here: the with-card choice keeps a dialog showing,
        // and its visible texts must include the CSN prompt.
        OldScreens.signIn("U0001")
        val (_, tab) = OldScreens.merchantsTab()
        OldScreens.tap(tab.requireView().findViewById(R.id.tv_add))
        OldScreens.tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.tv_add_merchants))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_with_card).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue("请填写关联CSN号、电子台牌码" in OldScreens.texts(ShadowDialog.getLatestDialog().window!!.decorView))
    }

    /** A merchant's stores; its owner, of type "1" by the older login (13000130000), unbinds it from the store manager's menu. */
    @Test
    fun storeManagerListsStoresAndUnbinds() {
        // No signIn: start() only boots the backend and the older layer, and the user is signed in
        // by typing into LoginActivity.
        OldScreens.start()
        PreferenceUtils.put("AGREEMENT", true)
        val app = AppRunner().launch(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java))
        app.type("userName", "13000130000").type("password", "Wu123456").click("login")
        app.until { activity is MainActivity }.click("txt_merchants").until { hasText("吴记水果店") }.click("\"吴记水果店\"")
        app.until { hasText("吴记水果店（江南大道店）") }
        assertTrue(app.activity is StoreManagerActivity)
        app.click("\"吴记水果店（江南大道店）\"")
        // The opened detail screen carries the tapped store as a MerchantDetailBean under this
        // extra key, with stoe_id S0004.
        assertEquals("S0004", (app.activity.intent.getSerializableExtra("com.alberix.huilaidian.merchant.extra_serializableDetail") as MerchantDetailBean).stoe_id)
        app.back().until { activity is StoreManagerActivity }

        // type "1" is offered no reasons: the reason step confirms at once
        app.click("title_img_right").click("tx_3").click("bt_ok")
        // Unbinding sends the app back to MainActivity and clears usrNo on merchant M8886004.
        app.until { activity is MainActivity }
        assertNull(BackendServer.store.find("merchants", "mercNo", "M8886004")!!.text("usrNo"))
        // Exactly one unbind request reaches the backend, and it carries the owner's usr_typ "1".
        assertEquals("1", OldScreens.requests("to_unbound_merchant.json").single().text("usr_typ"))
    }

    /** A store's detail with its devices; a device's alias is set from it. */
    @Test
    @Config(application = com.alberix.huilaidian.merchant.MyApplication::class) // the alias request (IService) reads the host's user
    fun storeDetailSetsDeviceAlias() {
        // This test alone runs under the host MyApplication, set on the method's @Config.
        OldScreens.signIn("U0001")
        // Only stoe_id is given, so the store name and devices seen below come from the backend's
        // answer.
        val store = MerchantDetailBean().apply { stoe_id = "S0001" }
        val detail = Robolectric.buildActivity(StoreDetaliActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), StoreDetaliActivity::class.java).putExtra("com.alberix.huilaidian.merchant.extra_serializableDetail", store)).setup().get()
        OldScreens.waitFor { detail.findViewById<TextView>(R.id.tv_stoe_nm).text == "张记小吃（文三路店）" }
        val devices = detail.findViewById<android.view.ViewGroup>(R.id.lineDevices)
        // Store S0001 has three seeded devices, each drawn as one child of lineDevices.
        OldScreens.waitFor { devices.childCount == 3 }
        assertTrue(OldScreens.texts(detail).toString(), "N910012345" in OldScreens.texts(detail))

        // The alias control is the third child (index 2) of the first device's row.
        val alias = (devices.getChildAt(0) as android.view.ViewGroup).getChildAt(2)
        alias.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The alias dialog's views come from the host module's R class, not this app's.
        dialog.findViewById<EditText>(com.alberix.huilaidian.merchant.R.id.etInput).setText("前台收款")
        dialog.findViewById<View>(com.alberix.huilaidian.merchant.R.id.btnConfirm).performClick()
        OldScreens.waitFor { ShadowToast.getTextOfLatestToast() == "别名设置成功" }
        // The new alias is stored on the device row found by sn N910012345.
        assertEquals("前台收款", BackendServer.store.find("devices", "sn", "N910012345")!!.text("alias"))
    }

    /** A refused sign-up comes back with its codes and remark; a code already bound is marked when submitted; a scanned code joins the list. */
    @Test
    fun scanSignResubmitsAndMarksBoundCodes() {
        // Seeds a refused sign-up with two comma-separated codes, an invitation number and a
        // remark, so the screen has earlier data to show.
        OldScreens.signIn("U0001")
        BackendServer.store.table("oldSignups").add(JsonObject().apply {
            addProperty("merc_id", "M8886002"); addProperty("sn_no", "N910099999,QR20240518"); addProperty("invite_no", "123456"); addProperty("merc_remark", "台牌码已被使用")
        })
        val merchant = MerchantBean().apply { merc_id = "M8886002"; merc_nm = "张记面馆"; merc_auth_sts = "2" }
        // Both jump extras are 2 here; the test below omits jump_type.
        val sign = Robolectric.buildActivity(ScanSignActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ScanSignActivity::class.java)
            .putExtra("jump_type", 2).putExtra("JUMP_TYPE_FROM_ITEM", 2).putExtra("merc_id", "M8886002")
            .putExtra("com.alberix.huilaidian.merchant.extra_serializable", merchant)).setup().get()
        // The remark appears in the error banner, and the invitation field is filled from
        // invite_no.
        OldScreens.waitFor { sign.findViewById<View>(R.id.rl_error).visibility == View.VISIBLE }
        assertTrue(sign.findViewById<TextView>(R.id.tv_error).text.contains("台牌码已被使用"))
        assertEquals("123456", sign.findViewById<EditText>(R.id.et_invitation).text.toString())

        // The first submit asks qrySnSts.json with jflag "2"; QR20240518 is reported bound and
        // named in a toast.
        sign.findViewById<View>(R.id.bt_next).performClick()
        OldScreens.waitFor { OldScreens.requests("qrySnSts.json").isNotEmpty() && ShadowToast.getTextOfLatestToast()?.contains("QR20240518") == true }
        assertEquals("2", OldScreens.requests("qrySnSts.json").single().text("jflag"))

        // the bound code taken out and a free one scanned in, the sign-up goes through and hands its data back
        val codes = sign.findViewById<ListView>(R.id.lv_code)
        // Position 1 is the bound QR20240518; getView builds a fresh row for that position, and
        // its close view removes the code.
        codes.adapter.getView(1, null, codes).findViewById<View>(R.id.lv_colse).performClick()
        // A scan arrives as a broadcast; the code kept is the sn_no query value of the scanned
        // URL, VC20240601.
        sign.sendBroadcast(Intent("com.alberix.huilaidian.merchant.action.scan.list").putExtra(OperatorFuncs.KEY_SCAN_DATA, "https://qr.example/bind?sn_no=VC20240601"))
        // Idling the main looper delivers the broadcast before the list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The list is now the remaining seeded code followed by the scanned one.
        assertEquals(listOf("N910099999", "VC20240601"), (0 until codes.adapter.count).map { (codes.adapter.getItem(it) as ScanCodeBean).code })
        sign.findViewById<View>(R.id.bt_next).performClick()
        OldScreens.waitFor { sign.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(sign).resultCode)
        // The codes are joined with commas in list order, in both the result and the stored
        // sign-up.
        assertEquals("N910099999,VC20240601", (shadowOf(sign).resultIntent.getSerializableExtra(OperatorFuncs.KEY_BASE_INFO) as SogoBaseInfo).sn_no)
        assertEquals("N910099999,VC20240601", BackendServer.store.find("oldSignups", "merc_id", "M8886002")!!.text("sn_no"))
    }

    /** A sign-up resubmitted while its earlier data could not be loaded still goes through with the codes and invitation entered. */
    @Test
    fun scanSignWithoutLoadedDetailsSubmits() {
        // No oldSignups row is seeded here, so the screen has no earlier data for this merchant.
        OldScreens.signIn("U0001")
        val merchant = MerchantBean().apply { merc_id = "M8886002"; merc_nm = "张记面馆"; merc_auth_sts = "2" }
        val sign = Robolectric.buildActivity(ScanSignActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ScanSignActivity::class.java)
            .putExtra("JUMP_TYPE_FROM_ITEM", 2).putExtra("merc_id", "M8886002")
            .putExtra("com.alberix.huilaidian.merchant.extra_serializable", merchant)).setup().get()
        // The scan is sent only after mercDetails.json has reached the backend.
        OldScreens.waitFor { OldScreens.requests("mercDetails.json").isNotEmpty() }
        sign.sendBroadcast(Intent("com.alberix.huilaidian.merchant.action.scan.list").putExtra(OperatorFuncs.KEY_SCAN_DATA, "https://qr.example/bind?sn_no=VC20240601"))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        sign.findViewById<EditText>(R.id.et_invitation).setText("654321")
        sign.findViewById<View>(R.id.bt_next).performClick()
        OldScreens.waitFor { sign.isFinishing }
        // With no earlier data, invite_no in the result is the number typed into the field.
        assertEquals("654321", (shadowOf(sign).resultIntent.getSerializableExtra(OperatorFuncs.KEY_BASE_INFO) as SogoBaseInfo).invite_no)
    }
}
