/*
 * Robolectric tests of the app's start path: guide, login, the splash advert lookup, a stored
 * startup advert, the bottom menu, SDK startup, a denied permission, the keep-alive notification,
 * network callbacks and a direct navigation. @Before only starts the server. loggedIn stores a
 * UserInfo with a token from the store's login and marks consent and the guides in mmkv, so a test
 * that skips it starts as a fresh install. @After stops the server and clears AuthorizeConfig's
 * preferences. Those preferences are reached by reflection through authorizeFlags.
 */
package com.alberix.huilaidian.merchant

import android.Manifest
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.provider.Settings
import androidx.navigation.Navigation
import com.alberix.huilaidian.merchant.fragments.SplashFragment
import com.alberix.huilaidian.merchant.testing.Accounts.fragment
import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.uniapp.UniSDKEngine
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.alberix.huilaidian.merchant.authorize.AuthorizeConfig
import com.alberix.huilaidian.merchant.entities.AppOpenAds
import com.alberix.huilaidian.merchant.entities.UserInfo
import com.alberix.huilaidian.merchant.fragments.PermissionsFragment
import com.alberix.huilaidian.merchant.testing.AppRunner
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.putObject
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.BackendServer
import server.Endpoints
import server.text
import java.time.LocalDate
import java.util.Date

/** The app's start: from the launcher (or the mini-program process) to the main screen, with the backend stand-in running. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {

    @Before
    fun backend() {
        BackendServer.start()
    }

    @After
    fun stop() {
        BackendServer.stop()
        authorizeFlags().edit().clear().commit() // the next start must write its own
    }

    /** AuthorizeConfig's preferences: those of the JVM's first application (Robolectric makes one a test). */
    @Suppress("UNCHECKED_CAST")
    private fun authorizeFlags(): SharedPreferences =
        (AuthorizeConfig::class.java.getDeclaredField("sharedPrefs\$delegate").apply { isAccessible = true }.get(AuthorizeConfig) as Lazy<SharedPreferences>).value

    /** A seed user logged in on the backend and stored on the device, past consent and the guides. */
    private fun loggedIn(usrNo: String = "U0001") {
        // !! fails the test for an unknown user number. The token is whatever the store's login
        // issues for that row.
        val row = BackendServer.store.user(usrNo)!!
        UserManager.setAppUserInfo(UserInfo().apply {
            this.usrNo = usrNo
            tokenId = BackendServer.store.login(row)
            isCheckedIn = true
            mobileNo = row.text("mobileNo") ?: ""
            // A missing field falls back to an empty string, and a missing role falls back to 1.
            role = row.text("role") ?: "1"
            nickName = row.text("nickName") ?: ""
            usrName = row.text("usrName") ?: ""
        })
        // Consent and both guides are marked seen, so launch goes past them to the main screen.
        mmkv()?.putBoolean("login_agreement", true)?.putBoolean("KEY_APP_GUIDE", true)?.putBoolean("KEY_HOME_APP_GUIDE", true)?.apply()
    }

    private fun View?.text() = (this as? TextView)?.text?.toString()

    @Test
    fun freshInstallOpensTheAppGuideInsideTheMainScreen() {
        val app = AppRunner().launch().settle(3000)

        assertTrue(app.activity is ContainerActivity)
        assertNotNull(app.byId("lottieView"))
        assertEquals(null, app.byId("menusGroup"))
    }

    @Test
    fun processStartStoresTheDenyListFlags() {
        // Nothing is launched here, so the flag must come from application start-up alone, after
        // @After cleared it in the previous test.
        assertEquals(true, authorizeFlags().getBoolean("AUTHORIZE_KEYWORD_2_refund", false))
    }

    @Test
    fun guideSkipRemembersItAndGoesOnToLogin() {
        val app = AppRunner().launch().settle(3000)

        // Waits until the login form's user name field exists.
        app.click("btnSkip").until { byId("etUserName") != null }

        assertEquals(true, mmkv()?.getBoolean("KEY_APP_GUIDE", false))
        assertEquals(null, app.byId("lottieView"))
    }

    @Test
    fun loggedInUserEndsOnTheHomeTabWithTheMerchantsTakings() {
        loggedIn()
        // A paid trade at 23:59:59 today makes sure today has at least one trade.
        BackendServer.store.table("trades").add(JsonObject().apply {
            addProperty("tradeNo", "T-TODAY"); addProperty("mercNo", "M8886001"); addProperty("storeNo", "S0001")
            addProperty("payType", "ALI"); addProperty("tradeType", "消费"); addProperty("amount", "88.00")
            addProperty("status", "1"); addProperty("tradeTime", "${LocalDate.now()} 23:59:59")
        })

        // The expected total sums every status 1 trade of U0001 today. For example, 88.00 plus a
        // seeded 10.50 gives 98.50; toPlainString keeps the two decimals.
        val today = BackendServer.store.ofUser("trades", BackendServer.store.user("U0001")!!)
            .filter { it.text("tradeTime")!!.startsWith(LocalDate.now().toString()) && it.text("status") == "1" }
        val app = AppRunner().launch().settle(3000)

        assertTrue(app.activity is ContainerActivity)
        assertTrue((app.byId("menuHome") as RadioButton).isChecked)
        assertEquals(today.sumOf { it.text("amount")!!.toBigDecimal() }.toPlainString(), app.byId("tvTransAmt").text())
    }

    @Test
    fun splashAsksForTheUsersAdvertSpaceAndFallsBackToTheMainScreen() {
        loggedIn()
        BackendServer.store.table("advertSpaces").add(JsonObject().apply {
            addProperty("userCode", "13800138000"); addProperty("advertSpaceId", "887001")
        })
        // Wraps the endpoint's existing handler to capture the userCode the app sends, then
        // delegates to it. finally restores the original handler even if an assertion fails.
        val path = "v3/adsCenter/getUserAdvertSpaceId"
        val answer = Endpoints.handler(path)!!
        var asked: String? = null
        Endpoints.on(path) { c -> asked = c.body.text("userCode"); answer(c) }
        try {
            val app = AppRunner().launch().settle(5000)

            assertEquals("13800138000", asked)
            assertTrue(app.activity is ContainerActivity)
        } finally {
            Endpoints.on(path, answer)
        }
    }

    @Test
    fun storedStartupAdvertShowsOnHomeUntilSkipped() {
        loggedIn()
        // The advert expires 86,400,000 ms, one day, from now, so it is still current at launch.
        mmkv()?.putObject("appOpenAds", AppOpenAds(BackendServer.fileUrl("ad.png"), advertId = "A1", expiredDate = Date(System.currentTimeMillis() + 86_400_000)))

        val app = AppRunner().launch().settle(3000)
        assertNotNull(app.byId("imageView"))

        app.click("btnSkip").until { byId("tvTransAmt") != null }
        // After skipping, the home tab is up and the advert image is gone.
        assertEquals(null, app.byId("imageView"))
    }

    @Test
    fun bottomMenuSwitchesBetweenHomeMessagesAndMe() {
        loggedIn()
        val app = AppRunner().launch().settle(3000)

        app.click("menuMe").settle(1000)
        assertEquals("张老板", app.byId("tvUserName").text())

        app.click("menuMsg").settle(1000)
        assertNotNull(app.byId("recyclerMsg"))
        // The title of the store's first message must be visible on the message tab.
        val first = BackendServer.store.table("messages").first().text("msgTitle")!!
        assertTrue(app.hasText(first))

        app.click("menuHome").settle(1000)
        assertNotNull(app.byId("tvTransAmt"))
    }

    @Test
    fun consentStartsTheSdksAndAttachesThePermissionHelper() {
        loggedIn()
        val app = AppRunner().launch().settle(3000)

        // After consent, the application must hold a uni-app SDK instance and the activity must
        // have a PermissionsFragment attached.
        assertNotNull(UserManager.withApplication().uniAppSdk)
        assertTrue((app.activity as ContainerActivity).supportFragmentManager.fragments.any { it is PermissionsFragment })
    }

    @Test
    fun miniProgramProcessStartsTheUniSdkWithTheUserPluginWithoutConsent() {
        // Makes this pid the :unimp0 process in the running process list, then calls onCreate by
        // hand and drains the main looper. No consent flag is set.
        val app = RuntimeEnvironment.getApplication() as MyApplication
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            processName = "${app.packageName}:unimp0"; pid = Process.myPid()
        }))
        app.onCreate()
        shadowOf(Looper.getMainLooper()).idle()

        // The SDK's private context field must be this application, and the UserPlugin module must
        // be registered.
        assertSame(app, DCUniMPSDK::class.java.getDeclaredField("context").apply { isAccessible = true }.get(DCUniMPSDK.getInstance()))
        assertTrue(UniSDKEngine.getRegisteredModules().containsKey("UserPlugin"))
    }

    @Test
    fun deniedPermissionOffersTheAppsSettingsPage() {
        loggedIn()
        val app = AppRunner().launch().settle(3000)
        // A media change with no storage permission must make the activity request it. Denying it
        // must show the dialog, and OK must start the app details settings.
        app.activity.contentResolver.notifyChange(Uri.parse("content://media/external/images/media/9"), null)
        app.settle(500)

        val asked = shadowOf(app.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        app.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        app.settle(1000)
        assertTrue(app.dump(), app.hasText("权限（外部存储）未开启"))

        app.click("OK")
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.started.last().action)
    }

    @Test
    fun keepAliveNotificationTapOpensHomeFromTheBackground() {
        loggedIn()
        val app = AppRunner().launch().settle(3000).click("menuMe")
        val left = app.activity
        app.background()

        // single() fails unless exactly one notification carries the push title resource. Its
        // intent is then sent as a tap would send it.
        val notification = shadowOf(left.getSystemService(NotificationManager::class.java)).allNotifications
            .single { shadowOf(it).contentTitle == left.getString(R.string.HDPushNotificationTitle) }
        notification.contentIntent.send()
        app.settle(2000)

        assertNotSame(left, app.activity)
        assertTrue(app.dump(), (app.view("menuHome") as RadioButton).isChecked)
    }

    @Test
    fun networkChangesRecheckTheNoticeBannerAndALossPausesDownloads() {
        loggedIn()
        val app = AppRunner().launch().settle(3000)
        val connectivity = app.activity.getSystemService(ConnectivityManager::class.java)
        // Notifications are turned off first. Then every registered callback is told the network
        // is available, and the notice banner must show.
        val network = ShadowNetwork.newInstance(7)

        shadowOf(app.activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        app.settle(500)
        assertTrue(app.dump(), app.view("flow_tips").isShown)

        // Clearing the active network and reporting the loss must broadcast a download pause whose
        // reason is the disconnect.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        app.settle(1500)
        val pause = shadowOf(app.activity.application).broadcastIntents.last { it.action == "com.alberix.huilaidian.merchant.action_download_pause" }
        assertEquals("action_network_disconnect", pause.getStringExtra("download_pause_reason"))
    }

    // Nothing navigates to the placeholder page; it is reached by its id in main_graph
    @Test
    fun placeholderSplashPageShows() {
        loggedIn()
        val app = AppRunner().launch().settle(3000)
        // Navigates by destination id in main_graph from the main screen, with no action involved.
        Navigation.findNavController(app.activity, R.id.navHostFragment).navigate(R.id.splashFragment)
        app.settle(500)

        assertTrue(app.fragment(SplashFragment::class.java).requireView().isShown)
    }
}
