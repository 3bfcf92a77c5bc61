/*
 * Covers two screens of the me section. Both tests sign in first. The password test submits the
 * same new password twice: first with a wrong old password, checked against the screen's error
 * text, then with the right one, checked against the result dialog and the hash stored on the
 * backend. The avatar test fills the picture grid, picks one item and confirms. It checks the
 * result handed back to the caller and the icon id sent to the backend.
 */
package com.newland.satrpos.starposmanager.module.me

import android.app.Activity
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.module.me.headpic.ChangeHeadPicActivity
import com.newland.satrpos.starposmanager.module.me.modifypwd.ModifyPwdActivity
import com.newland.satrpos.starposmanager.testing.OldScreens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import server.Store
import server.text

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MeScreensTest {

    /** A wrong old password is refused on the screen; the right one changes the password. */
    @Test
    fun changesPassword() {
        OldScreens.signIn("U0001")
        val activity = Robolectric.buildActivity(ModifyPwdActivity::class.java).setup().get()
        // Only the old password varies between calls; the new and confirmation fields always get
        // "Abc99999".
        fun submit(old: String) {
            activity.findViewById<EditText>(R.id.et_old_pwd).setText(old)
            activity.findViewById<EditText>(R.id.et_new_pwd).setText("Abc99999")
            activity.findViewById<EditText>(R.id.et_confirm_pwd).setText("Abc99999")
            activity.findViewById<TextView>(R.id.confirm).performClick()
        }
        submit("Wrong1234")
        // contains lets the check pass even if the error carries more text around this phrase.
        OldScreens.waitFor { activity.findViewById<TextView>(R.id.tv_error).text.contains("原密码错误") }

        submit("Abc12345")
        // The loading dialog shows first; wait for the answer's dialog.
        OldScreens.waitFor { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<TextView>(R.id.tv_msg) != null } == true }
        assertEquals("密码修改成功", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_msg).text.toString())
        // The stored password is the SHA-256 of the new one.
        assertEquals(Store.sha256("Abc99999"), BackendServer.store.user("U0001")!!.text("password"))
    }

    /** The chosen avatar is saved and handed back to the me tab. */
    @Test
    fun choosesAvatar() {
        OldScreens.signIn("U0001")
        val activity = Robolectric.buildActivity(ChangeHeadPicActivity::class.java).setup().get()
        val grid = activity.findViewById<GridView>(R.id.activity_changepic_gv)
        // populateItems makes the GridView create its item views, so getChildAt(2) is not null.
        shadowOf(grid).populateItems()
        // This clicks position 2, with id 2.
        grid.performItemClick(grid.getChildAt(2), 2, 2)
        activity.findViewById<TextView>(R.id.activity_changepic_sure_btn).performClick()
        OldScreens.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The screen hands back the grid position, 2.
        assertEquals(2, shadowOf(activity).resultIntent.getIntExtra("select", -1))
        // The backend request carries icon_id "3", one more than the position handed back.
        assertEquals("3", OldScreens.requests("upd_icon.json").single().text("icon_id"))
    }
}
