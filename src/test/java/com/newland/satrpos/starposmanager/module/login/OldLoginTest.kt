/*
 * Walks the login module's screens end to end against the in-process backend. Small extension
 * helpers type into fields, click views and wait for a started activity. enterCodes fetches the
 * image code and then the SMS code from the backend's tables and types them in. Each test chains
 * these helpers through login, device verification, first-login password change, password reset
 * and sign-up. Each path is checked both on screen and in the backend's stored users and sessions.
 * Because waitStarted consumes the intent it matches, calls must follow the order in which the
 * screens start activities.
 */
package com.newland.satrpos.starposmanager.module.login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.module.login.first.FirstModifyPwdActivity
import com.newland.satrpos.starposmanager.module.login.forget.ForgetPwdActivity
import com.newland.satrpos.starposmanager.module.login.register.RegisterActivity
import com.newland.satrpos.starposmanager.module.login.verification.MobileVerificationActivity
import com.newland.satrpos.starposmanager.module.main.MainActivity
import com.newland.satrpos.starposmanager.testing.OldScreens
import com.newland.satrpos.starposmanager.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import server.Store
import server.text
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OldLoginTest {

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** Waits until the screen starts the activity [type], and answers its intent. */
    private fun Activity.waitStarted(type: Class<*>): Intent {
        // Peeking leaves queued intents alone until the wanted class is at the head. The following
        // call then removes it, so a later wait sees the next start.
        OldScreens.waitFor { shadowOf(this).peekNextStartedActivity()?.component?.className == type.name }
        return shadowOf(this).nextStartedActivity
    }

    /** The login screen, the agreement already accepted. */
    private fun loginScreen(): LoginActivity {
        // With the agreement flag stored, the login screen opens without the agreement dialog that
        // logsInThenAutoLogsIn has to dismiss.
        PreferenceUtils.put("AGREEMENT", true)
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    /** The login screen with the account typed and sent. */
    private fun login(mobileNo: String, password: String) = loginScreen().apply {
        type(R.id.userName, mobileNo)
        type(R.id.password, password)
        click(R.id.login)
    }

    /** Asks for the image code, types it, then asks for the SMS code and types that (the stand-in keeps both). */
    private fun Activity.enterCodes(mobileNo: String) {
        click(R.id.iv_verify)
        // The image code request is asynchronous, and the code is read back from the backend's
        // table rather than from the picture.
        OldScreens.waitFor { BackendServer.store.table("oldImgCodes").any { it.text("mobile_no") == mobileNo } }
        type(R.id.et_img_verification_code, BackendServer.store.table("oldImgCodes").single { it.text("mobile_no") == mobileNo }.text("code")!!)
        click(R.id.get_verification_code)
        // This is a lambda so that each call re-reads the table; it matches only codes of type
        // "old" sent to this number.
        val sent = { BackendServer.store.table("smsCodes").firstOrNull { it.text("mobileNo") == mobileNo && it.text("type") == "old" } }
        OldScreens.waitFor { sent() != null }
        type(R.id.verification_code, sent()!!.text("code")!!)
    }

    /** The agreement first; a wrong password is refused on the screen; the right one opens the main screen, and the next start logs in by itself. */
    @Test
    fun logsInThenAutoLogsIn() {
        OldScreens.start()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle() // the dialog hands the choice on through the main looper
        login.type(R.id.userName, "13800138000")
        login.type(R.id.password, "Wrong123")
        login.click(R.id.login)
        // A wrong password keeps the user on the screen, with the error in tv_error.
        OldScreens.waitFor { login.findViewById<TextView>(R.id.tv_error).text.toString() == "账号或密码错误" }

        login.type(R.id.password, "Abc12345")
        login.click(R.id.login)
        login.waitStarted(MainActivity::class.java)
        assertEquals("U0001", MyApplication.user.userNo)
        // The backend maps each session token to a user number, so the token stored on the app's
        // user leads back to U0001.
        assertEquals("U0001", BackendServer.store.sessions[MyApplication.user.token_id])

        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The credentials stored by the first login make a new login screen start the main screen
        // at once, marked as an auto-login.
        val auto = shadowOf(again).nextStartedActivity
        assertEquals(MainActivity::class.java.name, auto.component!!.className)
        assertTrue(auto.getBooleanExtra("com.alberix.huilaidian.merchant.extra_autologin", false))
        assertTrue(again.isFinishing)
        // Two check-ins in total: the typed login and the automatic one.
        assertEquals(2, OldScreens.requests("checkin.json").size)

        // the launcher brings the running task to the front: the new copy closes quietly, logging in no one
        val front = Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        // Only create and start are run; the screen finishes there without starting anything.
        val copy = Robolectric.buildActivity(LoginActivity::class.java, front).create().start().get()
        assertTrue(copy.isFinishing)
        assertNull(shadowOf(copy).nextStartedActivity)
    }

    /** On a new device the login (200013) asks for the image code, then the SMS code, then opens the main screen. */
    @Test
    fun verifiesNewDevice() {
        OldScreens.start()
        // The backend answers this account by sending it to mobile verification, with the number
        // passed along.
        val next = login("13500135000", "Zhao1234").waitStarted(MobileVerificationActivity::class.java)
        assertEquals("13500135000", next.getStringExtra("mobile_no"))

        val verify = Robolectric.buildActivity(MobileVerificationActivity::class.java, next).setup().get()
        verify.enterCodes("13500135000")
        verify.click(R.id.next)
        verify.waitStarted(MainActivity::class.java)
        assertEquals("U0004", MyApplication.user.userNo)
        // One device entry means verification registered the device.
        assertEquals(1, BackendServer.store.user("U0004")!!.getAsJsonArray("devices").size())
    }

    /** At the first login (200016) the password must be changed; the new one then logs in. */
    @Test
    fun changesPasswordAtFirstLogin() {
        OldScreens.start()
        val next = login("13400134000", "Sun12345").waitStarted(FirstModifyPwdActivity::class.java)
        val first = Robolectric.buildActivity(FirstModifyPwdActivity::class.java, next).setup().get()
        first.enterCodes("13400134000")
        first.type(R.id.new_password, "Sun54321")
        first.type(R.id.confirm_password, "Sun54321")
        first.click(R.id.confirm)
        // Requiring tv_msg skips dialogs without it, such as a loading dialog, so the wait ends
        // only on the result dialog.
        OldScreens.waitFor { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<TextView>(R.id.tv_msg) != null } == true }
        assertEquals("密码修改成功", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_msg).text.toString())
        // The backend stores the SHA-256 of the password, so the hash of the new one proves the
        // change.
        assertEquals(Store.sha256("Sun54321"), BackendServer.store.user("U0005")!!.text("password"))

        // The result dialog's confirm moves on to the main screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        first.waitStarted(MainActivity::class.java)
        assertEquals("U0005", MyApplication.user.userNo)
    }

    /** From the login screen, the forgotten password is reset with the two codes. */
    @Test
    fun resetsForgottenPassword() {
        OldScreens.start()
        val login = loginScreen()
        login.click(R.id.forgetPwd)
        val forget = Robolectric.buildActivity(ForgetPwdActivity::class.java, login.waitStarted(ForgetPwdActivity::class.java)).setup().get()
        forget.type(R.id.account, "13800138000")
        forget.enterCodes("13800138000")
        forget.type(R.id.new_password, "Abc99999")
        forget.type(R.id.confirm_password, "Abc99999")
        forget.click(R.id.confirm)
        // The reset screen finishes only after the backend accepts the change.
        OldScreens.waitFor { forget.isFinishing }
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals(Store.sha256("Abc99999"), BackendServer.store.user("U0001")!!.text("password"))
    }

    /** Sign-up with the two codes; a 5-second countdown then opens the main screen. */
    @Test
    fun signsUpWithCountdown() {
        OldScreens.start()
        val login = loginScreen()
        login.click(R.id.registerLogin)
        val register = Robolectric.buildActivity(RegisterActivity::class.java, login.waitStarted(RegisterActivity::class.java)).setup().get()
        register.type(R.id.user_name, "wangwu01")
        register.type(R.id.phone_number, "13900139000")
        register.enterCodes("13900139000")
        register.type(R.id.new_password, "Wang2024")
        register.type(R.id.confirm_password, "Wang2024")
        register.click(R.id.register)
        OldScreens.waitFor { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<TextView>(R.id.confirm) != null } == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("5s后进入首页", dialog.findViewById<TextView>(R.id.confirm).text.toString())
        // The typed user name is stored as usrName on the new user.
        assertEquals("wangwu01", BackendServer.store.table("users").single { it.text("mobileNo") == "13900139000" }.text("usrName"))

        // idleFor advances the main looper's clock: 4 seconds after "5s" the label reads "1s".
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals("1s后进入首页", dialog.findViewById<TextView>(R.id.confirm).text.toString())
        // The last second ends the countdown, which starts the main screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        register.waitStarted(MainActivity::class.java)
        assertEquals("13900139000", MyApplication.user.phone)
    }
}
