/*
 * Tests subsidy bills and the trades behind them, the subsidy quota list and detail, and the home
 * subsidy cards. It also covers a risk-merchant appeal opened from the mini-program, a refused
 * upload, and the WeChat check before withdrawing, all against BackendServer. Most tests start the
 * app logged in as U0001 through start(), seed or edit store tables, then tap through screens.
 * They check both the screen and the rows written. Waits use AppRunner.until with a 20000 ms
 * default. After each test, the SDK's checkOutToLogin runs and then the server is stopped.
 */
package com.alberix.huilaidian.merchant.fragments.balance

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.navigation.Navigation
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.activities.UniFragmentContainActivity
import com.alberix.huilaidian.merchant.fragments.home.HomeSubsidyFragment
import com.alberix.huilaidian.merchant.fragments.home.HomeSubsidyLimitFragment
import com.alberix.huilaidian.merchant.fragments.main.MainHomeFragment
import com.alberix.huilaidian.merchant.testing.Accounts
import com.alberix.huilaidian.merchant.testing.Accounts.fragment
import com.alberix.huilaidian.merchant.testing.AppRunner
import com.alberix.huilaidian.merchant.uni.module.checkOutToLogin
import com.alberix.huilaidian.merchant.wxapi.WXEntryActivity
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage
import io.dcloud.feature.unimp.DCUniMPJSCallback
import io.dcloud.feature.sdk.DCUniMPSDK
import net.welvenia.android.uikit.UIKitToolbar
import net.welvenia.android.uikit.form.UIKitFormItemImage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.cos.CosUploadBean
import com.alberix.huilaidian.merchant.cos.CosUploadUtil
import server.BackendServer
import server.text
import java.io.File
import java.io.FileOutputStream
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Subsidies against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SubsidyTest {
    @Before
    fun backend() {
        BackendServer.start()
    }

    @After
    fun stop() {
        DCUniMPSDK.getInstance().checkOutToLogin()
        BackendServer.stop()
    }

    /**
     * A getter, so every use reads BackendServer.store afresh instead of keeping the instance from
     * when the test object was made.
     */
    private val store get() = BackendServer.store

    private fun start(): AppRunner {
        Accounts.loggedIn("U0001")
        return AppRunner().launch().settle(3000)
    }

    /** Waits (real time) for [text]: answers come from other threads, at the machine's pace. */
    private fun waitFor(app: AppRunner, text: String, ms: Long = 20000): AppRunner = app.until(ms) { hasText(text) }

    /**
     * Gives the format used for cashTime and tradeTime below; the current time keeps the seeded
     * rows in the month the lists show.
     */
    private fun now() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

    // with no bucket known, an upload asks for it first; a refused request reaches the caller's onFail
    @Test
    fun anUploadWhoseBucketRequestIsRefusedReportsTheFailure() {
        val app = start()
        val bucket = CosParamConfig.bucket
        // Blanking the bucket forces the bucket request. With the sessions cleared, that request
        // is refused, and the code reaching onFail is 1101.
        CosParamConfig.bucket = ""
        store.sessions.clear()
        var failed: String? = null
        // srcPath is null: the upload fails at the bucket step, before any file would be read.
        CosUploadUtil.upload(app.activity, CosUploadBean(cosPath = "a.png", srcPath = null, fileId = "F1"), onSuccess = {}, onFail = { code, _ -> failed = code })
        app.until { failed != null }
        // The bucket is restored before the assert, so a failing assert does not leave it blank
        // for later tests.
        CosParamConfig.bucket = bucket
        assertEquals("1101", failed)
    }

    @Test
    fun subsidyBillListsTheTradesBehindItAndOpensOne() {
        store.table("balanceBills").add(JsonObject().apply {
            addProperty("cashNo", "CB-SUB"); addProperty("usrNo", "U0001"); addProperty("cashName", "交易补贴"); addProperty("cashType", "3")
            addProperty("cashStatus", "1"); addProperty("cashAmt", "3.20"); addProperty("cashTime", now()); addProperty("mercName", "杭州张记餐饮有限公司")
        })
        // Two trades for the same merchant: T-SUB-1 at 58.00 carries cashNo CB-SUB, and T-OTHER at
        // 99.00 has none. Only the first belongs to the bill, so 99.00 must not appear in the
        // bill's list.
        listOf("T-SUB-1" to "CB-SUB", "T-OTHER" to null).forEachIndexed { i, (no, cashNo) ->
            store.table("trades").add(JsonObject().apply {
                addProperty("tradeNo", no); addProperty("mercNo", "M8886001"); addProperty("storeNo", "S0001"); addProperty("sn", "N910012345")
                addProperty("usrNo", "U0001"); addProperty("payType", "WX"); addProperty("tradeType", "消费"); addProperty("amount", if (i == 0) "58.00" else "99.00")
                addProperty("fee", "0.35"); addProperty("status", "1"); addProperty("tradeTime", now()); cashNo?.let { addProperty("cashNo", it) }
            })
        }
        val app = start().click("menuMe").settle(1500).click("llItemSubsidies")
        waitFor(app, "交易补贴").click("交易补贴")
        // From the bill, trans_flow_item opens the trades behind it. Opening the 58.00 trade shows
        // its tradeNo and its 0.35元 fee.
        waitFor(app, "交易流水").click("trans_flow_item")
        waitFor(app, "58.00")
        assertFalse(app.dump(), app.hasText("99.00"))
        app.click("58.00")
        waitFor(app, "流水详情")
        assertTrue(app.dump(), app.hasText("T-SUB-1"))
        assertTrue(app.hasText("0.35元"))
    }

    @Test
    fun quotaListSearchesMerchantsAndOpensOnesQuotaPerChannel() {
        val app = start()
        Navigation.findNavController(app.activity, R.id.navHostFragment).navigate(R.id.action_to_subsidiesLimitListFragment)
        waitFor(app.settle(1000), "张记面馆")
        assertTrue(app.dump(), app.hasText("杭州张记餐饮有限公司"))
        assertTrue(app.hasText("380.00"))
        val toolbar = app.view("toolbar") as UIKitToolbar
        toolbar.getRightActionTextView().performClick()
        // The right action opens the toolbar's search view. setQuery with submit false filters as
        // typed, and the list drops the 张记面馆 entry, which 餐饮 does not match.
        toolbar.searchView!!.setQuery("餐饮", false)
        app.until { !hasText("张记面馆") }
        app.click("杭州张记餐饮有限公司")
        waitFor(app, "补贴详情")
        waitFor(app, "130.00")
        // Alipay 200 - 50, WeChat 200 - 70; a debit card without a limit shows "/", a zero credit-card total "不补贴"
        assertTrue(app.dump(), app.hasText("150.00"))
        assertTrue(app.hasText("/"))
        assertTrue(app.hasText("不补贴"))
        // Raising used to 200.00 and tapping 刷新 reloads the quota, and the new figure shows as
        // 300.00元.
        store.find("subsidies", "mercNo", "M8886001")!!.addProperty("used", "200.00")
        app.click("刷新")
        // the refresh waits 30 s before it can be asked again
        assertTrue(app.dump(), app.hasText("刷新(2"))
        waitFor(app, "300.00元")
    }

    @Test
    fun homeSubsidyCardsPagePerMerchantAndOpenTheQuotas() {
        val app = start()
        val home = app.fragment(MainHomeFragment::class.java)
        // no layout of home places these cards: they are hosted here, in two cells above the others, as the home page hosts a card
        fun cells(v: View) = (v.findViewById<View>(R.id.lineTrans).parent as LinearLayout).let { l -> listOf(1001, 1002).forEach { l.addView(FrameLayout(app.activity).apply { id = it }, 0) } }
        // observeForever delivers the view owner at once, so the cells exist before the commit
        // below, and it adds them again for any later view. Each cell goes in at index 0, so 1002
        // ends up above 1001.
        home.viewLifecycleOwnerLiveData.observeForever { owner -> if (owner != null) cells(home.requireView()) }
        // commitNow attaches both fragments before the wait starts, one in each new cell.
        home.childFragmentManager.beginTransaction().replace(1001, HomeSubsidyLimitFragment()).replace(1002, HomeSubsidyFragment()).commitNow()
        waitFor(app.settle(1500), "杭州张记餐饮有限公司")
        assertTrue(app.dump(), app.hasText("380.00"))
        app.click("杭州张记餐饮有限公司")
        waitFor(app, "补贴详情")
        assertTrue(app.dump(), app.hasText("150.00"))
        app.back().settle(1000)
        // After going back to home, frSubsidyNav on the subsidy card opens the 商户补贴 list.
        app.click("frSubsidyNav")
        waitFor(app, "商户补贴")
        assertTrue(app.dump(), app.hasText("张记面馆"))
    }

    /** Taps an image row, chooses the album and hands back a picture as the gallery would. */
    private fun AppRunner.pickPhoto(item: String) {
        (view(item) as UIKitFormItemImage).imageView.performClick()
        settle().click("\"相册\"")
        val png = File(RuntimeEnvironment.getApplication().cacheDir, "$item.png")
        FileOutputStream(png).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(Intent(Intent.ACTION_PICK).apply { type = "image/*" }, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // 3000 ms gives the picked image time to upload, which the cosFiles count is later waited
        // on.
        settle(3000)
    }

    @Test
    fun riskMerchantAppealsWithItsPicturesFromTheMiniProgram() {
        // Storage permissions are granted so the album route opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val app = start()
        val args = com.alibaba.fastjson.JSONObject().apply { put("pageKey", "merchant-appeal"); put("args", com.alibaba.fastjson.JSONObject().apply { put("mrchNo", "M8886002") }) }
        assertTrue(DCUniMPSDK.getInstance().fireUniMPEvent("__UNI__D0E24D1", "openNativePage", args, DCUniMPJSCallback()))
        app.settle(2000)
        // The event for M8886002 replaces the launched activity with UniFragmentContainActivity,
        // which hosts the appeal page.
        assertTrue(app.activity is UniFragmentContainActivity)
        waitFor(app, "门头照不清晰")
        assertTrue(app.dump(), app.hasText("请提供近三个月进货单据"))
        assertTrue(app.hasText("正在进行张记面馆风险申诉"))
        // a small merchant's pictures: the store front came with the earlier appeal, in-store and cashier are missing
        app.click("btnCommit")
        // Submitting before the missing pictures are given is refused with a toast about the
        // cashier picture.
        assertEquals("请获取收银台照", app.toast())
        app.pickPhoto("itemStoreInHouseImage")
        app.pickPhoto("itemCashierImage")
        app.pickPhoto("itemAdditionalFile")
        // an extra file may be a video or a picture: the picker is asked for both types
        val extraPick = shadowOf(app.activity).nextStartedActivityForResult.intent
        assertEquals(listOf("video/mp4", "image/*"), extraPick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)?.toList())
        // Submission waits until cosFiles holds at least three uploads, one for each picked
        // picture.
        app.until { store.table("cosFiles").size >= 3 }
        app.click("btnCommit")
        waitFor(app, "申诉材料提交成功").click("\"确定\"")
        val order = store.find("appeals", "appealOrderNo", "AP2024052001")!!
        assertEquals("1", order.text("riskMrchStatus"))
        val types = order.getAsJsonArray("appealFiles").map { it.asJsonObject.text("appealFileType") }
        // containsAll lets the appeal carry more file types than the four required: the earlier
        // store front, the two new pictures and the extra file.
        assertTrue(types.toString(), types.containsAll(listOf("P006", "P007", "P008", "A001")))
        // the mini-program's page closes (uniBackSuccess)
        assertFalse(app.activity is UniFragmentContainActivity)
    }

    @Test
    fun wechatVerificationBeforeWithdrawingSendsTheNoticeToTheAccount() {
        // wxVerify 1, on top of isWxPubBind 1, makes the withdrawal stop at 去验证 so the WeChat
        // account is checked first.
        Accounts.user("U0001").apply { addProperty("isWxPubBind", "1"); addProperty("wxVerify", "1") }
        val app = start().click("menuMe").settle(1500).click("llItemSubsidies")
        waitFor(app, "268.40").settle(1500).click("tvWithdraw")
        waitFor(app, "同意").click("同意")
        app.type("etWithdrawAmount", "100").settle(1500)
        app.click("btnWithdraw")
        waitFor(app, "去验证").click("去验证")
        // Once 去验证 is tapped the prompt is gone, and the flow waits for WeChat's answer.
        assertFalse(app.hasText("去验证"))
        // WeChat answers the subscribe request through the app's entry activity: a refusal sends nothing
        fun wechat(action: String) {
            // Each answer arrives through a new WXEntryActivity whose onResp receives the
            // SubscribeMessage.Resp; the 1500 ms settle lets the app act on it.
            Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
                .onResp(SubscribeMessage.Resp().apply { this.action = action; openId = "oOpen_zhangwei"; scene = 123 })
            app.settle(1500)
        }
        wechat("cancel")
        assertTrue(store.table("wxMessages").isEmpty())
        wechat("confirm")
        waitFor(app, "提现申请消息已发送至公众号")
        // single() also proves the earlier cancel sent nothing. The one row carries the user's
        // openId, the 100.00 withdrawn and the template id.
        val sent = store.table("wxMessages").single()
        assertEquals("oOpen_zhangwei", sent.text("openid"))
        assertEquals("100.00", sent.text("amount"))
        assertEquals("WX_WITHDRAWAL001", sent.text("templateId"))
    }
}
