package com.alberix.huilaidian.merchant

import android.view.View
import android.widget.TextView
import com.alberix.huilaidian.merchant.testing.Accounts
import com.alberix.huilaidian.merchant.testing.AppRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.BackendServer

/** The Me tab (job H13), from a logged-in start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeTest {

    @Before
    fun backend() {
        BackendServer.start()
    }

    @After
    fun stop() = BackendServer.stop()

    private fun View?.text() = (this as? TextView)?.text?.toString()

    @Test
    fun meTabShowsTheUserAndItsMessagesEntryOpensTheMessageCentre() {
        Accounts.loggedIn()
        val app = AppRunner().launch().settle(3000).click("menuMe").settle(1000)

        assertEquals("张老板", app.byId("tvUserName").text())

        app.click("tvMyMessage").settle(1000)
        assertNotNull(app.byId("recyclerMsg"))
    }
}
