/*
 * Exercises the login flows end to end under Robolectric: consent, password login and its error
 * dialogs, staff login, WeChat binding, registration, password reset, and expired sessions or
 * passwords. Each test starts the server and sets up the state it needs through Accounts or
 * BackendServer.store before launching. It then checks the screen and the stored results: the MMKV
 * flags read through mmkv(), UserManager's user, and the backend tables. loginScreen() is the
 * usual entry point; it marks the guides as seen, launches, and fails at once if the user-name
 * field is not there.
 */
package com.alberix.huilaidian.merchant.fragments.login

import android.widget.Button
import android.widget.RadioButton
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.testing.Accounts
import com.alberix.huilaidian.merchant.testing.Accounts.fragment
import com.alberix.huilaidian.merchant.testing.AppRunner
import com.alberix.huilaidian.merchant.utils.mmkv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.BackendServer
import server.text

/** Login, consent, registration and password reset, from the app's start with the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LoginTest {

    /**
     * No account is logged in here; the one test that needs a session calls Accounts.loggedIn
     * itself, and the rest reach the login screen.
     */
    @Before
    fun backend() {
        BackendServer.start()
    }

    @After
    fun stop() = BackendServer.stop()

    /** The app started with the guides seen and no user: it ends on the login screen. */
    private fun loginScreen(consent: Boolean = true): AppRunner {
        // With consent false the consent dialog appears on launch, as the first two tests check;
        // the default true lets the login form be used straight away.
        Accounts.pastGuides(consent)
        // The settle here is 4000, longer than the 3000 used for a logged-in launch; also runs the
        // check on the runner and still returns it.
        return AppRunner().launch().settle(4000).also { assertNotNull(it.dump(), it.byId("etUserName")) }
    }

    /**
     * Fills both fields, taps login and settles 2000 for the backend's answer; the runner is
     * returned for chaining.
     */
    private fun AppRunner.logIn(user: String, password: String) =
        type("etUserName", user).type("etPassword", password).click("login").settle(2000)

    /**
     * True only when the home tab button exists and is checked; a missing view or another type
     * gives false through the safe cast.
     */
    private fun AppRunner.onHome() = (byId("menuHome") as? RadioButton)?.isChecked == true

    @Test
    fun firstUseAsksForConsentAndAcceptingStoresItAndStartsTheSdks() {
        val app = loginScreen(consent = false)
        // The agreement title must be visible before any choice is made.
        assertTrue(app.hasText("《星河服务协议》"))

        app.click("\"同意\"")

        // Accepting writes login_agreement=true to MMKV and sets up uniAppSdk on UserManager, and
        // the login form stays on screen.
        assertEquals(true, mmkv()?.getBoolean("login_agreement", false))
        assertNotNull(UserManager.withApplication().uniAppSdk)
        assertNotNull(app.byId("etUserName"))
    }

    @Test
    fun decliningTheConsentClosesTheAppAndStoresNothing() {
        val app = loginScreen(consent = false)

        app.click("\"不同意\"")

        assertTrue(app.activity.isFinishing)
        // The default passed to getBoolean is also false, so a key that was never written passes
        // this check too.
        assertEquals(false, mmkv()?.getBoolean("login_agreement", false))
    }

    @Test
    fun aChangedPrivacyPolicyIsShownAgainAndAcceptingStoresItsVersion() {
        // A stored version of 3.0.0 against the backend's V3.1.0 brings up the change notice;
        // accepting stores 3.1.0, without the V.
        mmkv()?.putString("KEY_AGREEMENT_VER_CURRENT", "3.0.0")?.apply()
        BackendServer.store.setSetting("agreementVersion", "V3.1.0")
        val app = loginScreen()
        assertTrue(app.dump(), app.hasText("隐私政策变更通知"))

        app.click("\"同意\"")

        assertEquals("3.1.0", mmkv()?.getString("KEY_AGREEMENT_VER_CURRENT", null))
    }

    @Test
    fun wrongPasswordShowsTheBackendsMessageAndTheRightOneEndsOnHome() {
        val app = loginScreen()

        app.logIn("13800138000", "Wrong1234")
        // The backend's message includes the attempts left; the dialog is dismissed with 重新输入
        // before the retry.
        assertTrue(app.dump(), app.hasText("密码错误，您还可以尝试4次"))
        app.click("\"重新输入\"")

        app.logIn("13800138000", "Abc12345")
        assertTrue(app.dump(), app.onHome())
        // After a good login the user is checked in, is U0001 and is bound to a merchant; the Me
        // tab then shows the owner's display name.
        val user = UserManager.getAppUserInfo()!!
        assertTrue(user.isCheckedIn)
        assertEquals("U0001", user.usrNo)
        assertTrue(user.isMercBind)
        app.click("menuMe").settle(1000)
        assertTrue(app.hasText("张老板"))
    }

    @Test
    fun loginRefusesEmptyFieldsUnknownUsersAndFrozenAccounts() {
        val app = loginScreen()
        app.type("etUserName", "13800138000")
        // With only the user name typed, the login button stays disabled, so it cannot be tapped
        // with an empty password.
        assertFalse((app.byId("login") as Button).isEnabled)

        app.logIn("13900000000", "Abc12345")
        assertTrue(app.hasText("用户名不存在，请先注册"))
        // Back dismisses the unknown-user message before the next attempt.
        app.back()

        app.logIn("13600136000", "Wang8888")
        assertTrue(app.hasText("用户已冻结，请重置密码或次日解冻再试"))
        // The frozen-account message offers a reset, and tapping it opens the screen that has the
        // image verification field.
        app.click("\"重置密码\"")
        assertNotNull(app.byId("et_img_verification_code"))
    }

    @Test
    fun staffLogsInWithTheirAccountName() {
        val app = loginScreen()

        // A staff member logs in with an account name instead of a phone number, and the user info
        // then has isOperator set.
        app.logIn("lina01", "Lina2024")

        assertTrue(app.dump(), app.onHome())
        assertTrue(UserManager.getAppUserInfo()!!.isOperator)
    }

    @Test
    fun weChatLoginWithoutTheWeChatAppSaysSo() {
        val app = loginScreen()

        app.click("we_chat_login")

        // The test environment has no WeChat app, so tapping the WeChat button only gives this
        // toast.
        assertEquals("请先安装微信", app.toast())
    }

    // WeChat answers with a unionId that no account has; binding the staff account (after a wrong password) logs in with it
    @Test
    fun anUnboundWeChatIsBoundToAStaffAccountAndLogsInAgain() {
        val app = loginScreen()
        // The WeChat round trip is skipped: the union id is set on the relate view model and login
        // is called with it directly.
        val login = app.fragment(LoginFragment::class.java)
        login.weChatRelateViewModel.unionId.value = "oUnion_new"
        login.viewModel.login(unionId = "oUnion_new")
        app.settle(2000)
        assertTrue(app.dump(), app.hasText("我是员工"))
        app.recreate().click("\"我是员工\"").recreate() // turning the screen rebuilds either form

        // The first bind uses a wrong password and must not bind; the second, with the right
        // password, binds the union id to U0002 and ends on home.
        app.click("\"我是员工\"").type("input_account", "lina01").type("input_password", "wrong")
            .click("employee_bind_wx_account").settle(3000)
        app.type("input_password", "Lina2024").click("employee_bind_wx_account").settle(3000)

        assertEquals("oUnion_new", Accounts.user("U0002").text("unionId"))
        assertTrue(app.dump(), app.onHome())
        assertEquals("U0002", UserManager.getAppUserInfo()!!.usrNo)
    }

    @Test
    fun aNewPhoneRegistersWithImageAndSmsCodes() = Accounts.readingImageCodes { imageCode ->
        val app = loginScreen()
        // The order matters: enter the phone, tap iv_verify to fetch an image code, type that
        // code, and only then request the SMS, whose code Accounts.smsCode reads back.
        app.click("registerLogin").type("account", "13900139000").click("iv_verify").settle(1000)
        app.type("et_img_verification_code", imageCode()!!).click("tv_getVerifyCode").settle(1000)
        app.type("verification_code", Accounts.smsCode("13900139000", "1"))
            .type("new_password", "Reg12345").type("confirm_password", "Reg12345").click("checkBox")

        app.click("btnRegister").settle(2000)

        assertTrue(app.dump(), app.hasText("注册成功"))
        val user = BackendServer.store.find("users", "mobileNo", "13900139000")!!
        // The stored password must equal Accounts.hashed of the one typed.
        assertEquals(Accounts.hashed("Reg12345"), user.text("password"))
    }

    @Test
    fun aForgottenPasswordIsResetWithImageAndSmsCodes() = Accounts.readingImageCodes { imageCode ->
        val app = loginScreen()
        // Reset uses the same phone that is frozen in the refusal test, and the reset account is
        // checked as U0003.
        app.click("forgetPwd").type("account", "13600136000").click("iv_verify").settle(1000)
        app.type("et_img_verification_code", imageCode()!!).click("tv_getVerifyCode").settle(1000)
        app.type("verification_code", Accounts.smsCode("13600136000", "2"))
            .type("new_password", "Fang2025").type("confirm_password", "Fang2025")

        app.click("commit").settle(2000)

        assertTrue(app.dump(), app.hasText("密码已修改，请重新登录"))
        assertEquals(Accounts.hashed("Fang2025"), Accounts.passwordOf("U0003"))
        // Besides the new hash, the reset leaves U0003 with status "0".
        assertEquals("0", Accounts.user("U0003").text("status"))
    }

    @Test
    fun aWrongImageCodeSendsNoSms() = Accounts.readingImageCodes { imageCode ->
        val app = loginScreen()
        app.click("forgetPwd").type("account", "13800138000").click("iv_verify").settle(1000)

        // Types whichever of 0000 and 1111 differs from the real code, so the code is wrong
        // whatever was drawn.
        app.type("et_img_verification_code", if (imageCode() == "0000") "1111" else "0000").click("tv_getVerifyCode")

        assertTrue(app.hasText("图形码错误"))
        // An empty smsCodes table shows the wrong image code stopped the request before any SMS
        // was sent.
        assertTrue(BackendServer.store.table("smsCodes").isEmpty())
    }

    @Test
    fun theAgreementsOpenFromAPickList() {
        val app = loginScreen()
        // The agreement link on the registration page opens a pick list, and choosing an entry
        // must open WebViewActivity, checked by its simple class name.
        app.click("registerLogin").click("user_agreement")

        app.click("\"示例店隐私协议\"")

        assertTrue(app.activity.javaClass.simpleName, app.activity.javaClass.simpleName == "WebViewActivity")
    }

    @Test
    fun anExpiredLoginAsksToLogInAgain() {
        Accounts.loggedIn()
        val app = AppRunner().launch().settle(3000)
        // The backend ends the session after launch while the app still holds it, so the next
        // request from the settings page brings up the re-login prompt.
        BackendServer.store.logout("U0001")

        app.click("menuMe").click("itemSettings").settle(2000)
        assertTrue(app.dump(), app.hasText("重新登录"))
        app.click("\"重新登录\"").settle(2000)

        assertNotNull(app.byId("etUserName"))
        // Re-login returns to the login form and clears the checked-in flag, but the user info
        // object is still there.
        assertFalse(UserManager.getAppUserInfo()!!.isCheckedIn)
    }

    @Test
    fun anExpiredPasswordIsChangedFromTheDialogThenTheNewOneLogsIn() {
        // Setting pwdExpired to "1" before login makes the login answer with the expired-password
        // dialog.
        BackendServer.store.user("U0001")!!.addProperty("pwdExpired", "1")
        val app = loginScreen()
        // until waits for the dialog text instead of settling for a fixed time.
        app.logIn("13800138000", "Abc12345").until { hasText("登录密码已过期") }

        app.click("\"修改密码\"").type("itemOldPwd", "Abc12345").type("itemNewPwd", "Zhang2025").type("itemConfirmPwd", "Zhang2025")
            .click("commit").until { hasText("密码修改成功") }
        // the change signs the user out: home sends them on to login
        app.click("\"确定\"").until { byId("etUserName") != null }
        assertEquals(Accounts.hashed("Zhang2025"), Accounts.passwordOf("U0001"))
        // The change stores the new hash and removes pwdExpired, and the new password then reaches
        // home.
        assertNull(Accounts.user("U0001").text("pwdExpired"))

        app.logIn("13800138000", "Zhang2025").until { onHome() }
    }
}
