/*
 * Exercises settlement-mode changes, D0 cash-out, cash-out records, automatic cash-out and the
 * face-check flow under Robolectric. BackendServer answers from store tables such as merchants,
 * settleAccounts, settleFlows and d0Pictures. Screens are reached in two ways: open() fires a nav
 * action from the home tab, and uniPage() fires the mini-program's openNativePage event through
 * DCUniMPSDK with a pageKey and string args. Each test taps through the UI, then checks both the
 * screen and the rows the backend changed. Some tests edit store rows mid-flow so that polling
 * screens move on to their next state.
 */
package com.alberix.huilaidian.merchant.fragments.balance

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.widget.RadioButton
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.testing.Accounts
import com.alberix.huilaidian.merchant.testing.AppRunner
import com.google.gson.JsonObject
import io.dcloud.feature.unimp.DCUniMPJSCallback
import io.dcloud.feature.sdk.DCUniMPSDK
import net.welvenia.android.uikit.UIKitToolbar
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemToggleButton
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer
import server.text

/** Settlement mode, cash-out and the D0 face check, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettleTest {
    /**
     * Starts the server before every test, ahead of any store edits in the test body.
     */
    @Before
    fun backend() {
        BackendServer.start()
    }

    @After
    fun stop() = BackendServer.stop()

    /**
     * Polls in 250 ms steps; the default 8000 ms allows up to 32 settles. It returns the runner
     * whether or not the text appeared, so only the next assertion reports a timeout.
     */
    private fun waitFor(app: AppRunner, text: String, ms: Long = 8000): AppRunner {
        var left = ms
        while (!app.hasText(text) && left > 0) { app.settle(250); left -= 250 }
        return app
    }

    /** The app started logged in, then the nav action [action] from the home tab. */
    private fun open(action: Int): AppRunner {
        Accounts.loggedIn("U0001")
        val app = AppRunner().launch().settle(3000)
        // Navigating by action id needs an action that is reachable from the current destination,
        // so callers pass actions that start from home.
        Navigation.findNavController(app.activity, R.id.navHostFragment).navigate(action)
        return app.settle(1000)
    }

    /** The app started logged in, then the mini-program asks for the native page [pageKey] with [args]. */
    private fun uniPage(pageKey: String, vararg args: Pair<String, String>): AppRunner {
        Accounts.loggedIn("U0001")
        val app = AppRunner().launch().settle(3000)
        // args is nested as one JSON object holding each pair as a string field, next to pageKey,
        // which names the native page.
        val params = com.alibaba.fastjson.JSONObject().apply {
            put("pageKey", pageKey)
            put("args", com.alibaba.fastjson.JSONObject().apply { args.forEach { put(it.first, it.second) } })
        }
        // Asserting the return makes a test fail here, and not at a later wait, if the event for
        // __UNI__D0E24D1 is not delivered.
        assertTrue(DCUniMPSDK.getInstance().fireUniMPEvent("__UNI__D0E24D1", "openNativePage", params, DCUniMPJSCallback()))
        return app.settle(2000)
    }

    /**
     * Both lookups use !!, so a missing row fails the test at once instead of later in an
     * assertion.
     */
    private fun merchant(no: String) = BackendServer.store.find("merchants", "mercNo", no)!!

    private fun account(no: String) = BackendServer.store.find("settleAccounts", "mercNo", no)!!

    @Test
    fun settlementModeApplyGoesToReview() {
        val app = waitFor(open(R.id.action_home_to_settleSettingsFragment), "T1结算")
        assertTrue(app.dump(), app.hasText("杭州张记餐饮有限公司"))
        assertTrue(app.hasText("自然日次日到账"))
        // Choosing T1结算 and confirming writes a settleApply with settleType 1 on M8886001; the
        // screen then shows 审核中.
        app.click("T1结算").click("btnSettleChange")
        waitFor(app, "确定").click("确定")
        assertEquals("1", merchant("M8886001").getAsJsonObject("settleApply").text("settleType"))
        waitFor(app, "审核中")
        assertTrue(app.dump(), app.hasText("审核中"))
        // back leaves for home, where it was opened; the app stays
        app.back()
        assertFalse(app.activity.isFinishing)
        // The home radio being checked while the activity is not finishing shows the back press
        // stayed inside the same activity.
        assertTrue(app.dump(), (app.byId("menuHome") as? RadioButton)?.isChecked == true)
    }

    // A merchant whose information is incomplete is sent to switch its card; 切换 leaves for home, the app stays
    @Test
    fun incompleteMerchantSwitchesItsCardAndReturnsHome() {
        // needSupplement 1 sends the D0 change to 前往完善 instead of the face check, and the flow
        // ends without a settleApply.
        merchant("M8886001").addProperty("needSupplement", "1")
        val app = waitFor(open(R.id.action_home_to_settleSettingsFragment), "D0结算")
        app.click("D0结算").click("btnSettleChange")
        waitFor(app, "前往完善").click("前往完善")
        waitFor(app, "切换结算卡").click("\"切换\"").settle(1000)
        assertFalse(app.activity.isFinishing)
        assertTrue(app.dump(), (app.byId("menuHome") as? RadioButton)?.isChecked == true)
        assertNull(merchant("M8886001").get("settleApply"))
    }

    // The licence is refused, so the flow stops before the liveness step
    @Test
    fun d0NeedsTheFaceCheckWhoseLicenceIsRefused() {
        // Without needSupplement, the D0 choice leads to the face-check prompt. Once the licence
        // is refused, no settleApply is written and the destination stays d0FaceMainFragment.
        val app = waitFor(open(R.id.action_home_to_settleSettingsFragment), "D0结算")
        app.click("D0结算").click("btnSettleChange")
        waitFor(app, "是否通过人脸认证开通").click("确定")
        waitFor(app, "开始认证").click("开始认证")
        waitFor(app, "个人信息授权").click("同意")
        waitFor(app, "授权失败")
        assertTrue(app.dump(), app.hasText("授权信息获取失败"))
        assertNull(merchant("M8886001").get("settleApply"))
        assertEquals(R.id.d0FaceMainFragment, Navigation.findNavController(app.activity, R.id.navHostFragment).currentDestination!!.id)
    }

    @Test
    fun cashOutHubListsEachMerchantsAmountsAndLeadsToD0() {
        val app = waitFor(open(R.id.action_home_to_settled0_graph), "张记面馆")
        // Hub amounts are shown with a currency sign and thousands separators, as in ¥1,288.50.
        // 申请实时结算 leads to the same settings page the T1 test opens.
        assertTrue(app.dump(), app.hasText("¥1,288.50"))
        assertTrue(app.hasText("¥860.00"))
        assertTrue(app.hasText("立即提现"))
        app.click("申请实时结算")
        waitFor(app, "T1结算")
        assertTrue(app.dump(), app.hasText("杭州张记餐饮有限公司"))
        assertTrue(app.hasText("自然日次日到账"))
    }

    @Test
    fun cashOutFromTheHubWithFeeConfirmAndResult() {
        val app = waitFor(open(R.id.action_home_to_settled0_graph), "张记面馆").click("立即提现")
        // M8886002's cash-out page shows its card ending 5667 and the 860.00 available from its
        // settleAccounts row.
        waitFor(app, "中国建设银行(5667)")
        assertTrue(app.dump(), app.hasText("可提现金额860.00元"))
        // Cashing out 100 with a 2.00 fee: the confirm shows ¥100.00 and 2.00 元, and the result
        // shows 98.00元. availBalance drops by the full 100, from 860.00 to 760.00. The new
        // settleFlows row records settleAmt 100.00 and charAmt 2.00.
        app.type("etCashAmt", "100").click("btnConfirm")
        waitFor(app, "¥100.00")
        assertTrue(app.dump(), app.hasText("2.00 元"))
        app.click("\"提现\"")
        waitFor(app, "98.00元")
        assertEquals("760.00", account("M8886002").text("availBalance"))
        val flow = BackendServer.store.table("settleFlows").last()
        assertEquals("100.00", flow.text("settleAmt"))
        assertEquals("2.00", flow.text("charAmt"))
    }

    @Test
    fun cashOutRecordsOfTheMonthAndARecordsDetail() {
        val app = waitFor(uniPage("settle-flow-list", "mrchNo" to "M8886002", "mrchName" to "张记面馆"), "提现失败")
        // This month's records shown are ¥500.00 and ¥120.00, which together make the header's
        // 620.00; the ¥300.00 record belongs to last month.
        assertTrue(app.dump(), app.hasText("结算金额 ¥620.00"))
        assertTrue(app.hasText("¥500.00"))
        assertFalse("last month's record is not in this month", app.hasText("¥300.00"))
        // The ¥120.00 record opens TXS0002. Its detail shows the failure reason and 118.00元, which
        // is 2.00 under the record's amount.
        app.click("¥120.00")
        waitFor(app, "TXS0002")
        assertTrue(app.dump(), app.hasText("结算卡状态异常"))
        assertTrue(app.hasText("118.00元"))
    }

    // a type chosen in the filter stays chosen when the filter's rows are bound again
    @Test
    fun theChosenCashOutTypeOutlivesARefreshOfTheFilter() {
        val app = waitFor(uniPage("settle-flow-list", "mrchNo" to "M8886002", "mrchName" to "张记面馆"), "提现失败")
        (app.all().last { it is UIKitToolbar && it.isShown } as UIKitToolbar).getRightActionTextView().performClick()
        app.settle(2000).recreate().click("tv_type_d1") // turning the screen rebuilds the filter
        // notifyDataSetChanged on the RecyclerView that holds tv_type_d1 rebinds every filter row.
        // Walking up the parents finds that list without knowing its id.
        generateSequence(app.view("tv_type_d1").parent) { it.parent }.filterIsInstance<RecyclerView>().first().adapter!!.notifyDataSetChanged()
        // Once 确定 applies the filter, the failed record must be gone, which shows the tv_type_d1
        // choice survived the rebind.
        app.settle(500).click("\"确定\"").settle(3000)
        assertFalse(app.dump(), app.hasText("提现失败"))
    }

    @Test
    fun automaticCashOutSwitchesToEveryTrade() {
        val app = waitFor(uniPage("d0-auto-pick-config", "mrchNo" to "M8886002"), "笔笔提")
        assertTrue(app.dump(), app.hasText("500元起提"))
        // Tapping 笔笔提 writes autoCashFlag 1 to M8886002's settleAccounts row.
        app.click("笔笔提").settle(1000)
        assertEquals("1", account("M8886002").text("autoCashFlag"))
    }

    @Test
    fun automaticCashOutSwitchedOnListsItsOptions() {
        // With autoCashFlag 0 the options stay hidden. Clicking the switch inside
        // toggleAutoWithdraw both shows them and writes autoCashFlag 1.
        account("M8886002").addProperty("autoCashFlag", "0")
        val app = waitFor(uniPage("d0-auto-pick-config", "mrchNo" to "M8886002"), "自动提现设置").settle(1000)
        assertFalse(app.dump(), app.hasText("笔笔提"))
        (app.view("toggleAutoWithdraw") as UIKitFormItemToggleButton).toggleButton.performClick()
        waitFor(app, "笔笔提")
        assertTrue(app.dump(), app.hasText("500元起提"))
        assertEquals("1", account("M8886002").text("autoCashFlag"))
    }

    /** M8886001's change to D0 waits for the review of its face check. */
    private fun faceCheckUnderReview() {
        // The settings page reads these fields to show 查询认证详情. The tests below change them while
        // the identity page is open, and that page's polling picks up the change.
        merchant("M8886001").addProperty("faceStatus", "3")
        merchant("M8886001").add("settleApply", JsonObject().apply {
            addProperty("settleType", "3"); addProperty("mercFlag", "3"); addProperty("tranFlag", "3"); addProperty("logNo", "LOG1")
        })
    }

    @Test
    fun faceCheckUnderReviewWaitsForTheResult() {
        faceCheckUnderReview()
        val app = waitFor(open(R.id.action_home_to_settleSettingsFragment), "查询认证详情").click("查询认证详情")
        waitFor(app, "个人信息授权").click("同意")
        waitFor(app, "身份认证").settle(2000)
        // Setting mercFlag and tranFlag to 1 while 身份认证 is shown turns the page to the success
        // text; the wait allows 12000 ms for it.
        merchant("M8886001").getAsJsonObject("settleApply").apply { addProperty("mercFlag", "1"); addProperty("tranFlag", "1") }
        waitFor(app, "商户开通实时结算成功", 12000)
        assertTrue(app.dump(), app.hasText("商户开通实时结算成功"))
    }

    @Test
    fun failedFaceCheckGoesToAPhotoForManualReview() {
        faceCheckUnderReview()
        val app = waitFor(open(R.id.action_home_to_settleSettingsFragment), "查询认证详情").click("查询认证详情")
        waitFor(app, "个人信息授权").click("同意")
        waitFor(app, "身份认证").settle(1000)
        // faceStatus 2 with a respMsg makes the page show that reason, and btnPic leads on to the
        // photo upload for manual review.
        merchant("M8886001").addProperty("faceStatus", "2")
        merchant("M8886001").getAsJsonObject("settleApply").addProperty("respMsg", "人脸比对不通过")
        waitFor(app, "人脸比对不通过", 12000)
        // FileProvider keeps the roots of the first test that used it, whose files directory was another
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // CAMERA is granted so that tapping the image row goes on to send ACTION_IMAGE_CAPTURE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // a camera app on the device, which the app hands the picture's file to
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Camera" } })
        app.click("btnPic").settle(1000)
        (app.view("formItemImage") as UIKitFormItemImage).imageView.performClick()
        app.settle(1000)
        // app.started holds the intents the activity started. The capture intent's EXTRA_OUTPUT
        // Uri gets a 40×30 PNG written to it before RESULT_OK is returned for that intent.
        val capture = app.started.last { it.action == MediaStore.ACTION_IMAGE_CAPTURE }
        val uri = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        RuntimeEnvironment.getApplication().contentResolver.openOutputStream(uri)!!.use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        shadowOf(app.activity).receiveResult(capture, Activity.RESULT_OK, Intent())
        // After the upload, btnSubmit yields exactly one d0Pictures row, whose picId ends up as
        // settleApply.materialIds.
        app.settle(3000).click("btnSubmit")
        waitFor(app, "资料审核中")
        val pic = BackendServer.store.table("d0Pictures").single()
        assertEquals(pic.text("picId"), merchant("M8886001").getAsJsonObject("settleApply").text("materialIds"))
    }
}
