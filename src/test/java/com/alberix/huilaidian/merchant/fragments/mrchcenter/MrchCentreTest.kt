/*
 * Tests the merchant centre: per-merchant pages in a ViewPager2, WeChat authorisation, binding a
 * merchant, the detail and settings pages, star rating, real-name verification, completing
 * merchant info with the e-contract, and unbinding. Most tests enter through centre(), which logs
 * in a chosen user, launches home and navigates to the merchant graph with a wxAuthOrigin
 * argument. The real-name tests walk Me and settings instead. SMS steps read the sent code back
 * with code(), and photo steps go through pickPhoto(). Results are checked on screen and in the
 * merchants, users and cosFiles tables.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.viewpager2.widget.ViewPager2
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.fragments.main.MainMrchFragmentArgs
import com.alberix.huilaidian.merchant.testing.Accounts
import com.alberix.huilaidian.merchant.testing.AppRunner
import net.welvenia.android.uikit.UIKitToolbar
import net.welvenia.android.uikit.form.UIKitFormItemImage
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
import java.io.File
import java.io.FileOutputStream

/** The merchant centre from a logged-in start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MrchCentreTest {
    /**
     * Only the server is started; each test logs in its own user, either through centre() or
     * through Accounts.loggedIn.
     */
    @Before
    fun backend() {
        BackendServer.start()
    }

    @After
    fun stop() = BackendServer.stop()

    /**
     * Looks up a merchant row by mercNo; !! fails the test if there is no such row.
     */
    private fun merchant(mercNo: String) = BackendServer.store.find("merchants", "mercNo", mercNo)!!

    /** The last SMS code the backend "sent" to that phone. */
    private fun code(mobileNo: String) = BackendServer.store.table("smsCodes").last { it.text("mobileNo") == mobileNo }.text("code")!!

    /** Home, then the merchant centre as the home page's WeChat-authorisation hint opens it. */
    private fun centre(usrNo: String = "U0001", wxAuthOrigin: Int = 0): AppRunner {
        // The user must be logged in before launch: U0001 by default, U0006 for the empty centre,
        // and U0004 is logged in separately for real-name verification.
        Accounts.loggedIn(usrNo)
        val app = AppRunner().launch().settle(3000)
        Navigation.findNavController(app.activity, R.id.navHostFragment)
            .navigate(R.id.action_home_mrch_graph, MainMrchFragmentArgs(wxAuthOrigin = wxAuthOrigin).toBundle())
        return app.settle(2000)
    }

    @Test
    fun merchantPagesShowEachMerchantWithItsMenuAndWechatAuth() {
        val app = centre()
        assertTrue(app.dump(), app.hasText("杭州张记餐饮有限公司"))
        assertTrue(app.hasText("D1结算"))
        assertTrue(app.hasText("商户星级"))
        // Several pager pages may hold a lineWechatAuth view, so the last attached one is taken;
        // for the first merchant it must be hidden.
        assertEquals(View.GONE, app.all().last { it.id == R.id.lineWechatAuth && it.isAttachedToWindow }.visibility)
        (app.view("viewPager") as ViewPager2).currentItem = 1
        app.settle(2000)
        assertTrue(app.dump(), app.hasText("张记面馆"))
        assertTrue(app.hasText("请确认联系信息"))
        // On the second merchant, btnStep1 of the contact check leads to the WeChat sub-merchant
        // number.
        app.click("btnStep1").settle(1000)
        assertTrue(app.dump(), app.hasText("微信子商户号：1600001002"))
    }

    @Test
    fun wechatAuthApplyListsTheMerchantToAuthorise() {
        val app = centre(wxAuthOrigin = 1)
        assertTrue(app.dump(), app.hasText("微信商家认证"))
        assertTrue(app.hasText("查看操作指引"))
    }

    // The empty centre and home's menu (its prompt's 去绑定) offer the binding
    @Test
    fun emptyCentreOffersBindingAndBindsAMerchant() {
        // U0006 has no merchant, so the centre offers btnBind.
        val app = centre("U0006")
        assertTrue(app.dump(), app.byId("btnBind") != null)
        // navigateUp goes back to home, and this binding starts from the bill tab's prompt instead
        // of btnBind.
        Navigation.findNavController(app.activity, R.id.navHostFragment).navigateUp()
        app.settle(1000).click("\"账单\"").click("\"去绑定\"").settle(1000)
        app.type("itemMrchNo", "M8886003").type("itemPhoneNo", "13300133000").type("itemCrpIDCardNo", "33010219900202002X")
        app.click("\"获取验证码\"").settle(1000)
        // The SMS code is read back right after it was requested; on success the merchant's usrNo
        // becomes U0006.
        app.type("itemVerifyCode", code("13300133000")).click("btnSubmit").settle(1000)
        assertTrue(app.dump(), app.hasText("绑定成功"))
        assertEquals("U0006", merchant("M8886003").text("usrNo"))
    }

    // Back from a page of the centre returns to the merchant page that was shown
    @Test
    fun backFromAPageReturnsToTheShownMerchant() {
        // With wxAuthOrigin 1, closing through the top-right button leaves the authorisation list
        // for the centre.
        val app = centre(wxAuthOrigin = 1).click("btnTopRightClose")
        (app.view("viewPager") as ViewPager2).currentItem = 1
        app.settle(2000).click("\"商户设置\"").settle(1000)
        assertTrue(app.dump(), app.hasText("D0结算"))
        app.back().settle(2000)
        assertFalse(app.activity.isFinishing)
        // After back the pager must still show page 1, and the authorisation page must not come
        // back.
        assertEquals(app.dump(), 1, (app.view("viewPager") as ViewPager2).currentItem)
        assertTrue(app.hasText("请完善商户信息"))
        assertFalse(app.hasText("微信商家认证"))
    }

    @Test
    fun detailShowsTheMerchantAndItsStore() {
        val app = centre().click("\"商户信息\"").settle(2000)
        // The detail shows the merchant's registration number, and its 门店信息 tab shows the store.
        assertTrue(app.dump(), app.hasText("91330106MA2H8X1234"))
        app.click("\"门店信息\"").settle(1000)
        assertTrue(app.dump(), app.hasText("张记小吃（文三路店）"))
    }

    @Test
    fun settingsChangeTheLegalPhoneInTwoSteps() {
        val app = centre().click("\"商户设置\"").settle(1000)
        assertTrue(app.dump(), app.hasText("D1结算"))
        // There are two steps with one SMS each: first the current phone, then the new one; code()
        // fetches the newest code for each number.
        app.click("itemMrchPhone").click("\"获取验证码\"").settle(1000)
        app.type("itemVerifyCode", code("13800138000")).click("btnCommit").settle(1000)
        app.type("itemNewPhone", "13900139001").click("\"获取验证码\"").settle(1000)
        app.type("itemVerifyCode", code("13900139001")).click("btnCommit").settle(1000)
        // crpPhoneNo changes only after both steps are done.
        assertEquals("13900139001", merchant("M8886001").text("crpPhoneNo"))
    }

    @Test
    fun starRatingShowsBenefitsAndUpgradePath() {
        val app = centre().click("\"商户星级\"").settle(1000)
        assertTrue(app.dump(), app.hasText("三星商户每月可享受多刷额度5万元。"))
        assertTrue(app.hasText("月交易满20万元可升级为四星商户。"))
    }

    @Test
    fun realNameAuthenticationWithIdPhotosAndSms() {
        Accounts.loggedIn("U0004")
        // Storage permissions are granted before launch, so picking a photo does not stop to ask
        // for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val app = AppRunner().launch().settle(3000).click("menuMe").click("itemSettings").settle(2000)
        // The real-name item first asks for consent, and 同意 opens the form.
        app.click("item_real_name_verification").click("\"同意\"").settle(1000)
        app.pickPhoto("itemIdCardFrontImg")
        app.pickPhoto("itemIdCardBackImg")
        app.type("itemName", "赵敏").type("itemIdCardNo", "330105199003150026")
            .type("itemBankCardNo", "6222021202009876543").type("itemPhoneNo", "13500135000")
        app.click("\"获取验证码\"").settle(1000)
        app.type("itemVerificationCode", code("13500135000")).click("commit")
        app.click("\"确定\"").settle(2000)
        // After confirming, the user has authStatus "1" and the typed ID number, and cosFiles
        // holds two files, one per ID photo picked.
        assertEquals("1", Accounts.user("U0004").text("authStatus"))
        assertEquals("330105199003150026", Accounts.user("U0004").text("idCardNo"))
        assertEquals(2, BackendServer.store.table("cosFiles").size)
    }

    @Test
    fun verifiedUserSeesTheRealNameAndId() {
        Accounts.loggedIn()
        val app = AppRunner().launch().settle(3000).click("menuMe").click("itemSettings").settle(2000)

        app.click("item_real_name_verification").settle(1000)

        // The default user is already verified, so the same item shows the stored name and ID
        // number instead of the form.
        assertEquals(app.dump(), "张伟", (app.view("real_name") as TextView).text.toString())
        assertEquals("330102198001011234", (app.view("ID_card") as TextView).text.toString())
    }

    @Test
    fun completingInfoReadsTheIdCardBackAndSignsTheEContract() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val app = centre()
        (app.view("viewPager") as ViewPager2).currentItem = 1
        app.settle(2000).click("\"商户信息\"").settle(2000)
        // The edit action is the right-hand text of the last shown toolbar, which is the current
        // page's.
        app.all().filterIsInstance<UIKitToolbar>().last { it.isShown }.getRightActionTextView().performClick()
        app.settle(2000)
        assertTrue(app.dump(), app.hasText("中国建设银行杭州湖墅支行"))

        app.pickPhoto("itemCashierImage")
        app.pickPhoto("itemImageIdCardBack")
        assertTrue(app.dump(), app.hasText("20150101至20350101")) // a picture of no known card is not read
        // Where the default 40 x 30 picture left the old dates, an 856 x 540 picture of the back
        // is read and replaces them.
        app.pickPhoto("itemImageIdCardBack", 856, 540)
        assertTrue(app.dump(), app.hasText("20250301至20450301"))
        // Commit leads to the e-contract page, whose PDF pages must load before signing with the
        // SMS code and the read checkbox.
        app.click("btnCommit").settle(2000)
        assertTrue(app.dump(), app.hasText("电子合同签约"))
        app.click("tvEContract").settle(2000)
        assertTrue(app.dump(), app.byId("linePdfPages") != null)
        app.type("etAuthCode", code("13800138000")).click("checkReadContract").click("\"签约\"").settle(3000)

        assertEquals(app.dump(), "2", merchant("M8886002").text("mrchStatus"))
        // After signing, mrchStatus is "2" and the new ID start date is stored under pendingInfo.
        assertEquals("20250301", merchant("M8886002").getAsJsonObject("pendingInfo").text("mrchIdCardStart"))
    }

    /** Taps an image row, chooses the album and hands back a [width] x [height] picture as the gallery would. */
    private fun AppRunner.pickPhoto(item: String, width: Int = 40, height: Int = 30) {
        (view(item) as UIKitFormItemImage).imageView.performClick()
        settle().click("\"相册\"")
        val png = File(RuntimeEnvironment.getApplication().cacheDir, "$item.png")
        // Writes a blank ARGB_8888 bitmap of the asked size as a PNG at full quality, in a file
        // named after the row id so each row gets its own file.
        FileOutputStream(png).use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val pick = Intent(Intent.ACTION_PICK).apply { type = "image/*" }
        // Hands the file URI back as an OK result, as a gallery would, so the app takes it as the
        // chosen picture.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // The longer settle gives the app time to read and handle the picture.
        settle(3000)
    }

    // Back returns to the settings, a done unbind leaves the merchant centre for home; the app stays
    @Test
    fun unbindThroughItsWebPage() {
        // Opening the unbind page and going straight back must not finish the activity.
        val app = centre().click("\"商户设置\"").click("itemMrchUnbind").settle(1000).back()
        assertFalse(app.activity.isFinishing)
        app.click("itemMrchUnbind").settle(1000)
        val web = app.all().first { it is WebView } as WebView
        // The page's native callback carries the unbind and its remark; afterwards usrNo is gone,
        // the remark is stored and the home tab is checked.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "native://app/mrchcenter?action=unbind&remark=不再经营")
        app.settle(4000)
        assertNull(merchant("M8886001").text("usrNo"))
        assertEquals("不再经营", merchant("M8886001").text("unbindRemark"))
        assertFalse(app.activity.isFinishing)
        assertTrue(app.dump(), (app.byId("menuHome") as? RadioButton)?.isChecked == true)
    }
}
