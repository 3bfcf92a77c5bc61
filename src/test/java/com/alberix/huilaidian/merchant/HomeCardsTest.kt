/*
 * Robolectric tests that launch the app, walk the home tab's cards, overlays and adverts, the Me
 * tab's entries and the message centre's links, then check the screen, the backend store or mmkv.
 * Each test starts the in-process BackendServer and logs in the default seed user in @Before.
 * @After checks the mini-program SDK out and stops the server. Most tests begin with home() and
 * chain click and settle calls on the returned AppRunner. Mini-program launches are read through
 * opened(), which diffs the SDK's openedUniMPs list around a block.
 */
package com.alberix.huilaidian.merchant

import android.Manifest
import android.app.NotificationManager
import android.webkit.WebView
import android.widget.ImageView
import com.alberix.huilaidian.merchant.uni.module.checkOutToLogin
import com.alberix.huilaidian.merchant.utils.mmkv
import com.google.gson.JsonObject
import io.dcloud.feature.sdk.DCUniMPSDK
import net.welvenia.android.uikit.form.UIKitFormItemText
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.activities.DialogFragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.alberix.huilaidian.merchant.fragments.home.HomeSubsidyFragment
import com.alberix.huilaidian.merchant.fragments.home.HomeSubsidyLimitFragment
import com.alberix.huilaidian.merchant.fragments.main.MainMeFragment
import com.alberix.huilaidian.merchant.fragments.main.MainMrchFragment
import com.alberix.huilaidian.merchant.fragments.mrchcenter.MrchSettleModifyFragment
import com.alberix.huilaidian.merchant.fragments.subsidieslimit.SubsidiesLimitListFragment
import com.alberix.huilaidian.merchant.testing.Accounts
import com.alberix.huilaidian.merchant.testing.Accounts.fragment
import com.alberix.huilaidian.merchant.testing.AppRunner
import com.alberix.huilaidian.merchant.widget.MyStandardGSYVideoPlayer
import net.welvenia.android.uikit.form.UIKitFormItemToggleButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowContentResolver
import server.BackendServer
import server.text
import java.io.ByteArrayInputStream

/** Home cards, overlays and adverts, the Me tab's pages and message links. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeCardsTest {

    /**
     * Runs before each test, so every test starts as the default user unless it calls
     * Accounts.loggedIn again, as the shopkeeper and staff tests do.
     */
    @Before
    fun backend() {
        BackendServer.start()
        Accounts.loggedIn()
    }

    /**
     * Runs after each test: it checks the mini-program SDK singleton out to login, and only then
     * stops the backend.
     */
    @After
    fun stop() {
        DCUniMPSDK.getInstance().checkOutToLogin()
        BackendServer.stop()
    }

    /**
     * Every test that starts from home uses this. It launches the app and lets it settle for 3000
     * ms, so the home tab's requests can render before the first assertion.
     */
    private fun home() = AppRunner().launch().settle(3000)

    /**
     * Tests add properties to the row this returns before launching, so that the app reads the
     * changed values.
     */
    private fun user() = Accounts.user("U0001")

    /**
     * The !! makes a missing seed merchant fail the test with a NullPointerException, not with an
     * assertion message.
     */
    private fun merchant(mercNo: String) = BackendServer.store.find("merchants", "mercNo", mercNo)!!

    /**
     * Reads a view's text by its id name, and throws ClassCastException if that view is not a
     * TextView.
     */
    private fun AppRunner.text(id: String) = (view(id) as TextView).text.toString()

    @Test
    fun subsidyCardsShowTheSubsidyUsedAndAQuotaPagePerMerchantAndOpenTheQuotaList() {
        // Expects 120.00 of subsidy used and one quota page per merchant, which is two for the
        // default user. Tapping the nav must then leave SubsidiesLimitListFragment findable.
        val app = home()

        assertEquals("120.00", app.fragment(HomeSubsidyFragment::class.java).requireView().findViewById<TextView>(R.id.tvUsedAmt).text.toString())
        val pager = app.fragment(HomeSubsidyLimitFragment::class.java).requireView().findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(2, pager.adapter!!.itemCount)
        app.click("frSubsidyNav").settle(2000)
        app.fragment(SubsidiesLimitListFragment::class.java)
    }

    @Test
    fun deviceCardShowsHowManyDevicesTheUserHoldsAndOpensTheDeviceList() {
        val app = home()

        // The expected count is read from the store's devices for the user, so changing the seed
        // moves both sides together. The tap must open exactly one mini-program page.
        assertEquals(BackendServer.store.ofUser("devices", user()).size.toString(), app.text("tvHomeDevice"))
        assertEquals(listOf("/pages/equipment/equipment-list?action=redirect"), opened { app.click("tvHomeDevice").settle(500) }.map { it.second })
    }

    // The hint floats on the owner's home while a merchant is not yet authorised with WeChat
    @Test
    fun wechatAuthHintOpensTheMerchantCentre() {
        val app = home().click("tvToWxAuth").settle(2000)

        // The merchant centre fragment must be present, and the merchant's company name must be on
        // screen. dump() supplies the view tree as the failure message.
        app.fragment(MainMrchFragment::class.java)
        assertTrue(app.dump(), app.hasText("杭州张记餐饮有限公司"))
    }

    // Nothing navigates to the manual; started by MainMeFragment's declared action.
    @Test
    fun manualOpensFromTheMeTabsAction() {
        // The Me tab is opened first because the action is declared on the Me destination. The
        // Navigation component throws if the current destination does not hold the action.
        val app = home().click("menuMe")
        app.fragment(MainMeFragment::class.java).findNavController().navigate(R.id.action_me_to_manualFragment)
        app.settle(1000)

        assertTrue(app.dump(), app.hasText("使用手册"))
        assertTrue(app.hasText("收款码"))
    }

    @Test
    fun billingNoticeMessageListsTheMerchantsOnHoldAndOpensTheSettleCardChange() {
        // Both the message tab entry and the notice are found by their visible text.
        val app = home().click("menuMsg").settle(1000).click("挂账通知").settle(2000)

        assertTrue(app.dump(), app.hasText("部分商户挂账通知"))
        assertTrue(app.hasText("请联系客户经理协助修改结算信息")) // the public account of 张记面馆
        // With the merchant in its seeded status, the button must lead to the settle card change
        // page.
        app.click("前往修改结算卡").settle(2000)
        app.fragment(MrchSettleModifyFragment::class.java)
    }

    @Test
    fun billingNoticeOfAMerchantUnderReviewOnlyExplains() {
        // Setting mercStatus to 3 before launch makes the same button show only the review notice,
        // and no change page is expected.
        merchant("M8886001").addProperty("mercStatus", "3")
        val app = home().click("menuMsg").settle(1000).click("挂账通知").settle(2000).click("前往修改结算卡")

        assertTrue(app.dump(), app.hasText("该商户信息变更正在审核中，请完成变更后重试。"))
    }

    @Test
    fun dailyBillMessageOpensTheDaysBillPerMerchant() {
        val app = home().click("menuMsg").settle(1000).click("日账单").settle(2000)

        // The amount and the row count are checked together: two trades summing to 164.50 give two
        // list rows.
        assertEquals("164.50", app.text("tvAmount")) // the two paid trades of 2024-05-20
        assertEquals(2, (app.view("lvItems") as RecyclerView).adapter!!.itemCount)
    }

    @Test
    fun aScreenshotOpensTheShareDialogWithIt() {
        val app = home()
        // Read permission is granted, and a provider is registered for the media authority. This
        // makes a change on an images URI look like a fresh screenshot to the app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val shot = Uri.parse("content://media/external/images/media/7")
        ShadowContentResolver.registerProviderInternal("media", object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
                MatrixCursor(arrayOf(MediaStore.Images.ImageColumns.DATE_TAKEN)).apply { addRow(arrayOf(System.currentTimeMillis())) }
            override fun getType(uri: Uri): String = "image/png"
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        })
        // Gives the URI 16 zero bytes as the content to open.
        shadowOf(app.activity.contentResolver).registerInputStream(shot, ByteArrayInputStream(ByteArray(16)))

        // The change notification is the only trigger. The app must then be in
        // DialogFragmentActivity with the screenshot visible and a share target listed.
        app.activity.contentResolver.notifyChange(shot, null)
        app.settle(1000)

        assertTrue(app.dump(), app.activity is DialogFragmentActivity)
        assertEquals(View.VISIBLE, app.view("imageScreenShot").visibility)
        assertTrue(app.hasText("微信好友"))
    }

    @Test
    fun voiceSetupVideoIsTheOneOfThePhonesBrand() {
        // The manufacturer is set before launch. The page must show that brand's title, and the
        // player URL must end in the upper-case brand as the file name.
        ShadowBuild.setManufacturer("Xiaomi")
        val app = home().click("menuMe").click("itemVoiceAndMessage").settle(1000).click("voice_broadcast_ope_video").settle(1000)

        assertEquals("小米手机语音播报操作演示", app.text("brand_name_show_txt"))
        assertTrue((app.view("video_player") as MyStandardGSYVideoPlayer).url!!.endsWith("/XIAOMI.mp4"))
    }

    /**
     * Walks home, Me, voice and message settings and then the push item, settling between steps,
     * and returns the runner on that page.
     */
    private fun wechatPush(): AppRunner =
        home().click("menuMe").click("itemVoiceAndMessage").settle(1000).click("wx_push_item").settle(1000)

    /**
     * State changes only through the inner toggle button, not through the outer form item, so
     * tests click this one.
     */
    private fun AppRunner.toggle(id: String) = (view(id) as UIKitFormItemToggleButton).toggleButton

    @Test
    fun wechatPushSettingsSwitchAMerchantAndSetTheHours() {
        // Both flags are set on the user row before launch, so the page opens as bound and
        // switched on.
        user().addProperty("isWxPubBind", "1")
        user().addProperty("wxNotifyOnOff", "1")
        val app = wechatPush()

        assertTrue(app.dump(), app.toggle("wx_push_notify_switch").isChecked)
        assertEquals(2, (app.view("receive_push_merchant_list") as RecyclerView).adapter!!.itemCount)
        (app.all().first { it.id == R.id.item_merchant_name_and_notify } as UIKitFormItemToggleButton).toggleButton.performClick()
        app.settle(1000)
        assertEquals("0", merchant("M8886001").text("wxNotifyOnOff"))

        // Confirming the time picker as it opens must store 08:00 and 22:00 on the user row.
        app.click("item_notify_receive_time").settle(500).click("确定").settle(1000)
        assertEquals("08:00" to "22:00", user().text("wxNotifyBeginTime") to user().text("wxNotifyEndTime"))
    }

    @Test
    fun wechatPushCannotBeSwitchedOnWithoutTheOfficialAccount() {
        // With no isWxPubBind set, switching on must fail. A failure message shows, the toggle
        // ends unchecked and the store never gets wxNotifyOnOff.
        val app = wechatPush()
        app.toggle("wx_push_notify_switch").performClick()
        app.settle(1000)

        assertTrue(app.dump(), app.hasText("开启失败"))
        assertEquals(false, app.toggle("wx_push_notify_switch").isChecked)
        assertEquals(null, user().text("wxNotifyOnOff"))
    }

    /** What the mini-program SDK opened while [block] ran, as appId to path. */
    private fun opened(block: () -> Unit): List<Pair<String, String>> {
        // Only entries added after this size are returned, so apps opened by earlier steps or
        // tests are left out. This assumes the list only grows while the block runs.
        val before = DCUniMPSDK.getInstance().openedUniMPs.size
        block()
        return DCUniMPSDK.getInstance().openedUniMPs.drop(before).map { it.appId to it.path }
    }

    @Test
    fun homeGuideShowsOnceWithTheOwnersPicture() {
        // Clearing the flag before launch makes the guide show. Closing it must remove the image
        // and set the flag to true, so the guide shows only once.
        mmkv()?.putBoolean("KEY_HOME_APP_GUIDE", false)
        val app = home()

        assertEquals(R.drawable.home_guide, shadowOf((app.view("homeGuideImage") as ImageView).drawable).createdFromResId)
        app.click("tvHomeDialogClose")
        assertNull(app.byId("homeGuideImage"))
        assertEquals(true, mmkv()?.getBoolean("KEY_HOME_APP_GUIDE", false))
    }

    // The seed's owner U0007 has not registered for the shopkeeper service
    @Test
    fun shopkeeperNoticeShowsOnceToAnOwnerNotYetRegistered() {
        // Replaces the @Before login with U0007. The dismissal key is the base key with the user
        // number appended, so each user has its own flag.
        Accounts.loggedIn("U0007")
        val app = home()

        assertNotNull(app.dump(), app.byId("tvBtnToHzgPage"))
        app.click("imCloseHzgBtn")
        assertNull(app.byId("tvBtnToHzgPage"))
        assertEquals(true, mmkv()?.getBoolean("KEY_HOME_HZG_DIALOGU0007", false))
    }

    @Test
    fun advertBannerShowsTheHomeAdvertAndATapOpensItsPage() {
        // The advert row is added before launch so the home request returns it. Its image is
        // served from the backend's file URL.
        BackendServer.store.table("adverts").add(JsonObject().apply {
            addProperty("adsId", "AD1"); addProperty("adsTitle", "新店开业"); addProperty("adsPattern", "1"); addProperty("adsPosition", "1")
            addProperty("adsImgUrl", BackendServer.fileUrl("ad.png")); addProperty("adsFlowUrl", "https://www.merchant-portal.example/ads/AD1.html")
        })
        val app = home()

        app.click("ad_image").settle(2000)
        // Tapping the banner must load the advert's adsFlowUrl into a WebView.
        assertEquals("https://www.merchant-portal.example/ads/AD1.html", shadowOf(app.view("webView") as WebView).lastLoadedUrl)
    }

    @Test
    fun staffDebitCardOpensTheDebitMiniProgram() {
        // Logs in as staff user U0002. The loan entry must open exactly one mini-program, with
        // this app id and path.
        Accounts.loggedIn("U0002")
        val app = home()

        assertEquals(listOf("__UNI__EB417A5" to "/pages/debit-note/debit-note?action=redirect"), opened { app.click("贷款服务").settle(1000) })
    }

    @Test
    fun meEntriesOpenTheStaffAndInvoicingMiniPrograms() {
        val app = home().click("menuMe").settle(1000)
        // The stores entry must count the default user's two merchants.
        assertEquals("已拥有2家商户", (app.view("itemStores") as UIKitFormItemText).text.toString())

        // Two separate opened() calls, the second after back(), record each tap's launch on its
        // own, in tap order.
        val pages = opened { app.click("itemStores").settle(500) } + opened { app.back().click("itemMyClerk").settle(500) }
        assertEquals(listOf("/pages/merchant_invoicing/invoicing_list?action=redirect", "/pages/merchant/staff-manage?action=redirect"), pages.map { it.second })
    }

    @Test
    fun customerServiceOpensTheChatPage() {
        val app = home().click("menuMe").settle(1000).click("itemCustomerService").settle(1000)

        // Only the URL prefix is compared, because the query after it is not fixed by this test.
        assertTrue(shadowOf(app.view("webView") as WebView).lastLoadedUrl.startsWith("https://cschat-ccs.aliyun.com/index.htm?tntInstId="))
    }

    @Test
    fun notificationsOffBannerOpensTheVoiceSettingsOrGoesForGood() {
        // Notifications are disabled before launch so the banner shows. A tap opens the voice
        // settings page. After back, the ignore button must remove the banner and save the flag.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val app = home()

        app.click("lineFlowTip").settle(1000)
        assertNotNull(app.dump(), app.byId("toggle_payment_voice_broadcast"))
        app.back().click("tv_neglect")
        assertNull(app.byId("flow_tips"))
        assertEquals(true, mmkv()?.getBoolean("KEY_NEGLECT_NOTICE_TIPS", false))
    }
}
