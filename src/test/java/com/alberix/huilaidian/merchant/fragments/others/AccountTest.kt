/*
 * Drives the logged-in app through its settings, account binding, privacy, update and avatar
 * screens under Robolectric. It then checks both the screen and the records the in-process backend
 * keeps, along with the local preferences read through mmkv(). Before each test the backend is
 * started and the account logged in, and the backend is stopped afterwards. Most tests reach their
 * screen through settings(), chain clicks onto the returned runner, and pass app.dump() as the
 * assertion message so a failure prints the view tree. The update tests call newerVersion() before
 * opening the about screen, because that screen is expected to show the offer right after it
 * opens.
 */
package com.alberix.huilaidian.merchant.fragments.others

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.GridView
import android.widget.TextView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UpdateVersionReceiver
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.service.AppUpdateService
import com.alberix.huilaidian.merchant.service.AppletsUpdateService
import com.alberix.huilaidian.merchant.testing.Accounts
import com.alberix.huilaidian.merchant.testing.AppRunner
import com.alberix.huilaidian.merchant.utils.mmkv
import com.google.gson.JsonObject
import net.welvenia.android.uikit.form.UIKitFormItemLabel
import net.welvenia.android.uikit.form.UIKitFormItemToggleButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.BackendServer
import server.text
import java.io.File
import org.json.JSONObject

/** The account screens under Me → Settings, updates and the avatar, from a logged-in start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountTest {
    /**
     * A getter rather than a stored value, so each access returns the application Robolectric set
     * up for the test that is running.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun backend() {
        // The backend starts before the login setup, so every test opens the app past the login
        // screen.
        BackendServer.start()
        Accounts.loggedIn()
    }

    @After
    fun stop() = BackendServer.stop()

    /**
     * Launches the app and waits 3000 ms for home. It then opens the Me tab and its settings item
     * and waits 2000 ms more; callers chain further steps onto the returned runner.
     */
    private fun settings(): AppRunner = AppRunner().launch().settle(3000).click("menuMe").click("itemSettings").settle(2000)

    /**
     * Casts the view to a form label and returns its text, or null when the label has none. An id
     * naming another view type fails the test with a ClassCastException.
     */
    private fun AppRunner.textOf(id: String) = (view(id) as UIKitFormItemLabel).text?.toString()

    /**
     * Passes only when the login username field is on screen; otherwise the failure message is the
     * view dump.
     */
    private fun onLogin(app: AppRunner) = assertNotNull(app.dump(), app.byId("etUserName"))

    /** A newer app version on the backend, served from its files. */
    private fun newerVersion() {
        // The next lines make the active network report Wi-Fi with internet access, so code that
        // looks for Wi-Fi before updating finds it.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET); shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        // The text written here is what the install test later reads back from the downloaded
        // file, and appDownloadPath below points at this same file.
        File(BackendServer.files, "huilaidian-3.1.0.apk").writeText("apk 3.1.0")
        // One version record, 3.1.0, with a minimum of 3.0.00. Since 3.1.0 is above the installed
        // 3.0.39, an update is offered.
        BackendServer.store.table("versions").add(JsonObject().apply {
            addProperty("appVer", "3.1.0"); addProperty("minAppVer", "3.0.00"); addProperty("needForceUpgrade", 0)
            addProperty("platformCode", "01"); addProperty("appDownloadPath", "/files/huilaidian-3.1.0.apk")
            addProperty("appLog", "1. 新增账号注销")
        })
    }

    @Test
    fun settingsShowTheAccountAndChangeTheAutoDownload() {
        // Grants storage permission before the settings screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val app = settings()
        assertEquals("张伟", app.textOf("item_user_name"))
        assertEquals("张伟", app.textOf("item_real_name_verification"))
        assertTrue(app.hasText("版本 3.0.39"))
        assertEquals("从不", app.textOf("auto_wifi_update_item"))

        // Choosing the Wi-Fi-only option must both relabel the item and store wifiAutoUpdate as
        // true, which the next two assertions check.
        app.click("auto_wifi_update_item").click("\"仅WiFi网络\"")

        assertEquals("仅WiFi网络", app.textOf("auto_wifi_update_item"))
        // The false default makes this fail both when the key was never written and when mmkv()
        // returns null.
        assertEquals(true, mmkv()?.getBoolean("wifiAutoUpdate", false))
    }

    @Test
    fun logoutEndsTheSessionAndShowsLogin() {
        val app = settings()

        // Confirms the logout dialog, then waits 2000 ms for the login screen.
        app.click("menu_logout").click("\"确定\"").settle(2000)

        onLogin(app)
        // Logout must also clear the server-side session, not only the local flag checked next.
        assertTrue(BackendServer.store.sessions.isEmpty())
        // The !! throws if the stored user info was removed entirely, which fails the test rather
        // than passing it.
        assertFalse(UserManager.getAppUserInfo()!!.isCheckedIn)

        // Logs in again with the seeded credentials and polls until the local user is checked in;
        // the last assertion then shows the login field is gone.
        app.type("etUserName", "13800138000").type("etPassword", "Abc12345").click("login").until { UserManager.getAppUserInfo()!!.isCheckedIn }
        app.settle(3000)
        assertTrue(UserManager.getAppUserInfo()!!.isCheckedIn)
        assertNull(app.dump(), app.byId("etUserName"))
    }

    @Test
    fun theNewPasswordIsNeededAfterChangingIt() {
        val app = settings().click("item_modify_pwd")
        // The new and confirmation fields match, so only the server's check of the old password
        // decides the outcome.
        app.type("itemOldPwd", "Abc12345").type("itemNewPwd", "Zhang2025").type("itemConfirmPwd", "Zhang2025").click("commit")
        app.until { hasText("密码修改成功，请重新登入") }

        // Dismissing the success dialog leads to login; until() polls until the username field
        // exists.
        app.click("\"确定\"").until { byId("etUserName") != null }

        onLogin(app)
        // The stored hash must match Accounts.hashed of the new password, and the login that
        // follows shows the server accepts it.
        assertEquals(Accounts.hashed("Zhang2025"), Accounts.passwordOf("U0001"))
        app.type("etUserName", "13800138000").type("etPassword", "Zhang2025").click("login").until { UserManager.getAppUserInfo()!!.isCheckedIn }
        app.settle(2000)
        assertTrue(app.dump(), UserManager.getAppUserInfo()!!.isCheckedIn)
    }

    @Test
    fun aWrongOldPasswordKeepsThePassword() {
        val app = settings().click("item_modify_pwd")

        // The old password differs from the seeded Abc12345, so the server must reject the change.
        app.type("itemOldPwd", "Abc99999").type("itemNewPwd", "Zhang2025").type("itemConfirmPwd", "Zhang2025").click("commit").settle(2000)

        assertTrue(app.dump(), app.hasText("密码错误"))
        // The stored hash must still be that of the original password.
        assertEquals(Accounts.hashed("Abc12345"), Accounts.passwordOf("U0001"))
    }

    @Test
    fun weChatIsUnboundFromTheAccount() {
        val app = settings().click("item_account_bind").settle(1000)

        app.click("item_wx_bind_status").click("\"解绑\"").settle(1000)

        // Unbinding must clear unionId on the backend user and isWxBind in the local user info.
        assertNull(Accounts.user("U0001").text("unionId"))
        assertEquals("解绑成功", app.toast())
        assertFalse(UserManager.getAppUserInfo()!!.isWxBind)
    }

    @Test
    fun thePhoneIsChangedInTwoStepsThenLoginAgain() {
        val app = settings().click("item_account_bind").click("item_user_phone")
        // Step one verifies the current number with the type-5 SMS code read from the backend.
        // Step two sends a code to the new number and confirms it.
        app.click("\"获取验证码\"").settle(1000).type("itemVerifyCode", Accounts.smsCode("13800138000", "5")).click("btnCommit").settle(1000)
        app.type("itemNewPhone", "13811112222").click("\"获取验证码\"").settle(1000)
        app.type("itemVerifyCode", Accounts.smsCode("13811112222", "5")).click("btnCommit").settle(1000)
        assertTrue(app.hasText("手机号修改成功，请重新登录"))

        app.click("\"确定\"").settle(2000)

        onLogin(app)
        // The backend record now holds the new number, and the app has returned to login.
        assertEquals("13811112222", Accounts.user("U0001").text("mobileNo"))
    }

    @Test
    fun theOfficialAccountIsUnboundWithAnSmsCode() {
        // Changes the user record before calling Accounts.loggedIn() again, so the login setup
        // runs on the bound record.
        Accounts.user("U0001").apply { addProperty("isWxPubBind", "1"); addProperty("wxNickName", "张记公众号") }
        Accounts.loggedIn()
        val app = settings().click("item_account_bind").settle(1000).click("item_wx_bind_public").settle(1000)
        assertTrue(app.dump(), app.hasText("张记公众号"))
        // Waits until the backend has stored a type-11 code, because smsCode() on the next line
        // reads the code that request created.
        app.click("tv_getVerifyCode").until { BackendServer.store.table("smsCodes").any { it.text("type") == "11" } }
        val code = Accounts.smsCode("13800138000", "11")

        // Picks a code that cannot be the real one: 111111 if the real code is 000000, otherwise
        // 000000.
        app.type("verification_code", if (code == "000000") "111111" else "000000").click("commit").settle(1000)
        assertTrue(app.dump(), app.hasText("短信验证码错误"))
        // A wrong code leaves isWxPubBind at 1.
        assertEquals("1", Accounts.user("U0001").text("isWxPubBind"))
        // Dismisses the error dialog and retries with the real code.
        app.click("\"确定\"").type("verification_code", code).click("commit").settle(1000)

        assertEquals("0", Accounts.user("U0001").text("isWxPubBind"))
        assertEquals("微信公众号已解绑", app.toast())
    }

    @Test
    fun thePermissionListShowsWhatIsGranted() {
        // Only the camera is granted, so the camera row and the storage row must show different
        // states.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val app = settings().click("item_privacy_manager").click("item_system_auth")

        assertEquals("已开启", app.textOf("item_camera"))
        assertEquals("去设置", app.textOf("item_storage"))
        app.click("item_storage")
        // Tapping a row whose permission is missing must start the system app-details settings
        // screen; started.last() is the latest intent the app started.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", app.started.last().action)
    }

    @Test
    fun thePersonalInfoAuthorisationIsGivenAndRevoked() {
        val app = settings().click("item_privacy_manager").click("item_person_info_auth")
        // Holds the inner toggle so both clicks below act on the same button.
        val toggle = (app.view("item_toggle_face") as UIKitFormItemToggleButton).toggleButton

        toggle.performClick()
        // Turning the toggle on asks for agreement first. The flag is stored per user, with U0001
        // appended to the key.
        app.settle().click("\"同意\"")
        assertEquals(true, mmkv()?.getBoolean("KEY_PERSON_INFO_AUTHU0001", false))

        toggle.performClick()
        // Turning the toggle off needs no dialog. The true default makes this fail if the key is
        // missing.
        assertEquals(false, mmkv()?.getBoolean("KEY_PERSON_INFO_AUTHU0001", true))
    }

    @Test
    fun theAccountIsCancelledWithSmsCodeAndPassword() {
        val app = settings().click("item_privacy_manager").click("item_cancel_registration").click("apply_cancel")
        // Polls until the backend holds a type-8 code, which smsCode() then reads.
        app.click("\"获取验证码\"").until { BackendServer.store.table("smsCodes").any { it.text("type") == "8" } }
        app.type("itemVerifyCode", Accounts.smsCode("13800138000", "8")).type("itemLoginPwd", "Abc12345").click("cancelRegistration")
        app.until { hasText("注销成功") }

        app.click("\"回到登录页\"").until { byId("etUserName") != null }

        onLogin(app)
        // The user record must be gone from the backend, not just flagged.
        assertNull(BackendServer.store.user("U0001"))
    }

    @Test
    fun aboutUsOffersTheNewerVersionWithItsNotes() {
        newerVersion()
        // The 5000 ms wait lets the version request finish before the offer text is checked.
        val app = settings().click("item_about_us").settle(5000)
        assertTrue(app.hasText("版本 3.0.39"))
        assertTrue(app.dump(), app.hasText("可更新至最新版本"))

        // Checking opens the update dialog, which must show the version and the appLog notes
        // seeded in newerVersion().
        app.click("itemCheckUpdate").settle(5000)

        assertTrue(app.dump(), app.hasText("V3.1.0"))
        assertTrue(app.hasText("1. 新增账号注销"))
    }

    // 3.0.100 is newer than the installed 3.0.39
    @Test
    fun aboutUsOffersANewerVersionWithALongerPatchNumber() {
        newerVersion()
        // Every version record becomes 3.0.100. Compared part by part as numbers, 100 > 39 gives
        // an update. Compared as strings, "3.0.100" sorts before "3.0.39" and would give none.
        BackendServer.store.table("versions").forEach { it.addProperty("appVer", "3.0.100") }
        val app = settings().click("item_about_us").settle(5000)
        assertTrue(app.dump(), app.hasText("可更新至最新版本"))
    }

    @Test
    fun aboutUsSaysWhenTheAppIsUpToDate() {
        val app = settings().click("item_about_us").settle(5000)

        // With newerVersion() not called, the screen reports the app as current, and checking
        // shows a toast instead of the update dialog.
        assertTrue(app.hasText("已是最新版本"))
        app.click("itemCheckUpdate")
        assertEquals("当前已是最新版本", app.toast())
    }

    @Test
    fun withdrawingPrivacyConsentLogsOutAndCloses() {
        val app = settings().click("item_about_us").click("tvPrivacyAgreement").settle()
        // The footer text must hold exactly one ClickableSpan; single() fails on zero or several.
        val footer = app.view("checkPrivacy") as TextView

        (footer.text as Spanned).getSpans(0, footer.text.length, ClickableSpan::class.java).single().onClick(footer)
        // Clicks the last matching TextView in the tree, the one in the dialog the span opened.
        app.settle().all().last { it is TextView && it.text.toString() == "撤回授权" }.performClick()
        app.settle(2000)

        // The true default means this passes only if login_agreement was written as false.
        assertEquals(app.dump(), false, mmkv()?.getBoolean("login_agreement", true))
        assertFalse(UserManager.getAppUserInfo()!!.isCheckedIn)
        assertTrue(app.activity.isFinishing)
    }

    @Test
    fun updatingDownloadsTheApkAndInstallsIt() {
        newerVersion()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Opens about, waits for the version check, then opens the update dialog.
        val app = settings().click("item_about_us").settle(5000).click("itemCheckUpdate").settle(5000)

        app.click("update_app").settle()
        // The update button only starts AppUpdateService; Robolectric records that intent, which
        // is checked and then replayed.
        val start = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(AppUpdateService::class.java.name, start.component?.className)
        // Robolectric does not run started services by itself, so the service is built with the
        // recorded intent and its start command called by hand.
        Robolectric.buildService(AppUpdateService::class.java, start).create().startCommand(0, 1)
        // Polls until the app has started an ACTION_VIEW intent, the install step.
        app.until { started.any { it.action == Intent.ACTION_VIEW } }

        // The download must land in the app's external files directory under the apk name, with
        // the content written by newerVersion().
        assertEquals("apk 3.1.0", File(context.getExternalFilesDir(null), "huilaidian-3.1.0.apk").readText())
        val install = app.started.lastOrNull()
        assertEquals(Intent.ACTION_VIEW, install?.action)
        // The install intent carries the Android package MIME type.
        assertEquals("application/vnd.android.package-archive", install?.type)
    }

    @Test
    fun aDownloadPausedOffWifiOffersToResumeFromTheNotification() {
        // Clears the shared static dialog so the receiver starts from no dialog.
        UpdateVersionReceiver.progressDialog = null
        // Reports 37% progress first, so the pause notification can quote that percentage.
        UpdateVersionReceiver.onReceive(context, Intent("com.alberix.huilaidian.merchant.action_refresh_progressbar").putExtra("com.alberix.huilaidian.merchant.extra_integer", 37))

        UpdateVersionReceiver.onReceive(context, Intent("com.alberix.huilaidian.merchant.action_download_pause").putExtra("download_pause_reason", "action_wifi_disconnect"))

        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.last()
        assertEquals("正在使用流量，已暂停下载任务", shadowOf(notification).contentTitle)
        assertEquals("点击继续下载，已下载37%", shadowOf(notification).contentText)
        // Tapping the notification must send the resume action to AppUpdateService.
        val resume = shadowOf(notification.contentIntent).savedIntent
        assertEquals("ACTION_DOWNLOAD_RESUME", resume.action)
        assertEquals(AppUpdateService::class.java.name, resume.component?.className)
    }

    @Test
    fun aNewerMiniProgramPackageIsDownloadedAndRecorded() {
        File(BackendServer.files, "__UNI__MERCHANT-1.1.0.wgt").writeText("wgt 1.1.0")
        // startDownload() only requests the service. The next line takes the recorded intent, and
        // the one after runs it.
        AppletsUpdateService.startDownload(context, "__UNI__MERCHANT", BackendServer.fileUrl("__UNI__MERCHANT-1.1.0.wgt"), "1.1.0")
        val start = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService

        Robolectric.buildService(AppletsUpdateService::class.java, start).create().startCommand(0, 1)
        // Waits a fixed 1500 ms for the download to finish before the file and preference are
        // read.
        Thread.sleep(1500)

        val saved = File(AppletsUpdateService.getSaveFilePath(context, "__UNI__MERCHANT", "1.1.0"))
        assertEquals("wgt 1.1.0", saved.readText())
        // The target info is JSON stored under a key that includes the applet id; the !! fails if
        // nothing was recorded.
        val target = JSONObject(mmkv()?.getString("KEY_UNI_APP_TARGET_INFO___UNI__MERCHANT", null)!!)
        assertEquals("1.1.0", target.getString("versionNo"))
        // The recorded local path must equal the file the service saved.
        assertEquals(saved.path, target.getString("localPath"))
    }

    @Test
    fun theAvatarIsChangedToAnotherPicture() {
        // Starts from the Me tab's avatar, not from settings.
        val app = AppRunner().launch().settle(3000).click("menuMe").click("ivAvatar").settle()
        val grid = app.view("gridView") as GridView

        // Clicks position 2, the third picture, which must be stored as avatar_image_3.
        grid.performItemClick(grid.getChildAt(2), 2, 2L)
        app.back().settle()

        assertEquals(R.drawable.avatar_image_3, mmkv()?.getInt("AVATAR_ID", 0))
        // After going back, the Me screen's user name view must be present; the failure message
        // names the current activity class.
        assertTrue(app.activity.javaClass.simpleName, app.byId("tvUserName") != null)
    }
}
