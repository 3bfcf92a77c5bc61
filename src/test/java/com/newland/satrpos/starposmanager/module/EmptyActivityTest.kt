/*
 * Checks that a lost login on an older screen ends at EmptyActivity's notice and a restart of the
 * app. After sign-in the backend logs the user out, so the transaction-detail screen's request
 * fails. The test catches the EmptyActivity intent that follows and builds that activity from it,
 * then presses the dialog's positive button and waits for the activity to finish.
 */
package com.newland.satrpos.starposmanager.module

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.newland.satrpos.starposmanager.module.empty.EmptyActivity
import com.newland.satrpos.starposmanager.module.home.transactiondetail.TransactionDetailActivity
import com.newland.satrpos.starposmanager.testing.OldScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.BackendServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EmptyActivityTest {
    /** A lost login (STM998) on an older screen leads to the notice and back to the app's start. */
    @Test
    fun lostLoginLeadsBackToStart() {
        val user = OldScreens.signIn("U0001")
        BackendServer.store.logout(user.userNo)
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(TransactionDetailActivity::class.java, Intent(app, TransactionDetailActivity::class.java)
            .putExtra("com.alberix.huilaidian.merchant.extra_string", "T202405200002")).setup()

        var started: Intent? = null
        // nextStartedActivity removes each intent it returns, so unrelated intents are passed
        // over, and the ?: fallback keeps a match in started across polls.
        OldScreens.waitFor { started = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == EmptyActivity::class.java.name } ?: started; started != null }
        val empty = Robolectric.buildActivity(EmptyActivity::class.java, started).setup().get()
        val notice = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue("登录已失效，请重新登录" in OldScreens.texts(notice.window!!.decorView))
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        OldScreens.waitFor { empty.isFinishing }
        // Once the notice is confirmed, EmptyActivity finishes and starts an ACTION_MAIN intent.
        assertEquals(Intent.ACTION_MAIN, shadowOf(empty).nextStartedActivity?.action)
    }
}
