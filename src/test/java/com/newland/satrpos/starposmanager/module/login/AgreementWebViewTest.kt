/*
 * Opens the agreement screen with the agreement address as its string extra. Through Robolectric's
 * WebView shadow, it checks that exactly that address was loaded. It then fires the title callback
 * by hand and checks that the title shows on the screen.
 */
package com.newland.satrpos.starposmanager.module.login

import android.content.Intent
import android.webkit.WebView
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.config.AppConfig
import com.newland.satrpos.starposmanager.module.login.register.AgreementWebViewActivity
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

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AgreementWebViewTest {

    /** The agreement page shows the address it is given, titled by the page. */
    @Test
    fun showsAgreementPage() {
        OldScreens.signIn("U0001")
        val intent = Intent(RuntimeEnvironment.getApplication(), AgreementWebViewActivity::class.java)
            .putExtra("com.alberix.huilaidian.merchant.extra_string", AppConfig.getAgreementUrl())
        val activity = Robolectric.buildActivity(AgreementWebViewActivity::class.java, intent).setup().get()
        val web = activity.findViewById<WebView>(R.id.webView)
        // The shadow records loadUrl calls without fetching anything, so no page ever arrives by
        // itself.
        assertEquals(AppConfig.getAgreementUrl(), shadowOf(web).lastLoadedUrl)
        // This calls the chrome client the activity installed, so the title reaches the screen
        // through the activity's own handler.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "用户服务协议")
        assertTrue("用户服务协议" in OldScreens.texts(activity))
    }
}
