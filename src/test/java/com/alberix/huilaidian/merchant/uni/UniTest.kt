/*
 * Runs Robolectric tests of the app's mini-program and web-page entry points against the local
 * BackendServer, calling checkOutToLogin on DCUniMPSDK before and after each test. Most tests sign
 * an account in and launch the app through start(), then drive it with AppRunner clicks and settle
 * waits. A mini-program opening is seen by comparing the SDK's opened list before and after an
 * action (opened). Events from a mini-program are sent with fire, and its callback results are
 * read back as JSON through answer. Web screens are checked through Robolectric's WebView shadow:
 * the last loaded URL, overridden links and evaluated JavaScript.
 */
package com.alberix.huilaidian.merchant.uni

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.ComponentName
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.util.Base64
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.alberix.huilaidian.merchant.ContainerActivity
import com.alberix.huilaidian.merchant.GuideKeys
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.activities.AliClueWebActivity
import com.alberix.huilaidian.merchant.activities.DialogFragmentActivity
import com.alberix.huilaidian.merchant.activities.UniFragmentContainActivity
import com.alberix.huilaidian.merchant.activities.WebViewActivity
import com.alberix.huilaidian.merchant.fragments.test.UniTestFragment
import com.alberix.huilaidian.merchant.testing.Accounts
import com.alberix.huilaidian.merchant.testing.AppRunner
import com.alberix.huilaidian.merchant.uni.module.UniUrl
import com.alberix.huilaidian.merchant.uni.module.UserPlugin
import com.alberix.huilaidian.merchant.uni.module.checkOutToLogin
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.navigateFromUrl
import com.google.gson.JsonObject
import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.uniapp.UniSDKEngine
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import io.dcloud.feature.unimp.DCUniMPActivity
import io.dcloud.feature.unimp.DCUniMPJSCallback
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWifiInfo
import server.BackendServer
import java.io.File
import java.net.URLEncoder

/** Mini-programs and web pages, from a logged-in start with the backend and SDK stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class UniTest {
    /**
     * A getter rather than a stored value, so each access asks DCUniMPSDK.getInstance() afresh;
     * opened() and fire() reach the SDK's opened list and events through it.
     */
    private val sdk get() = DCUniMPSDK.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun backend() {
        // The server starts before checkOutToLogin runs, and stop() reverses the order, so in both
        // hooks the SDK call runs while the server is up.
        BackendServer.start()
        sdk.checkOutToLogin()
    }

    @After
    fun stop() {
        sdk.checkOutToLogin()
        BackendServer.stop()
    }

    /**
     * Accounts.loggedIn() has to come before launch() so the app starts already signed in; the
     * 3000 ms settle gives start-up work time before a test clicks.
     */
    private fun start(): AppRunner {
        Accounts.loggedIn()
        return AppRunner().launch().settle(3000)
    }

    private fun nav(runner: AppRunner): NavController =
        Navigation.findNavController(runner.activity, R.id.navHostFragment)

    /** What the mini-programs opened while [block] ran. */
    private fun opened(block: () -> Unit): List<DCUniMPSDK.OpenedUniMP> {
        // Counts the SDK's opened list first and drops that many entries afterwards, so only
        // openings made inside block are returned; e.g. 2 before and 3 after gives a one-element
        // list, which the tests read with single().
        val before = sdk.openedUniMPs.size
        block()
        return sdk.openedUniMPs.drop(before)
    }

    /** The mini-program [appId] sends [event]; the app's answers. */
    private fun fire(runner: AppRunner, appId: String?, event: String, data: Any?): List<Any> {
        // DCUniMPJSCallback collects every answer the app sends; assertTrue fails the test if
        // fireUniMPEvent reports the event was not delivered, and the 1500 ms settle gives
        // asynchronous handlers time to answer before results is read.
        val callback = DCUniMPJSCallback()
        assertTrue(sdk.fireUniMPEvent(appId, event, data, callback))
        runner.settle(1500)
        return callback.results
    }

    /**
     * Parses the string form of the last answer as JSON; last() throws on an empty list, which is
     * why the openWxApp case that expects no answer checks isEmpty() instead.
     */
    private fun List<Any>.answer() = JSONObject(last().toString())

    /**
     * Builds a fastjson object from the pairs, with a later pair overwriting an earlier one that
     * has the same key; params() with no pairs gives the empty args object used by openNativePage.
     */
    private fun params(vararg pairs: Pair<String, Any>) = com.alibaba.fastjson.JSONObject().apply { pairs.forEach { put(it.first, it.second) } }

    /**
     * Base64 without line breaks, then URL-encoded so the padding survives in a query string: "ab"
     * becomes YWI= and then YWI%3D.
     */
    private fun b64(text: String) = URLEncoder.encode(Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP), "UTF-8")

    @Test
    fun myDevicesOpensTheBuiltInMiniProgramAtItsPage() {
        val runner = start().click("menuMe").settle(1000)
        val opened = opened { runner.click("itemMyDevice").settle(1000) }

        // single() also asserts that the click opened exactly one mini-program.
        assertEquals("__UNI__D0E24D1", opened.single().appId)
        assertEquals("/pages/equipment/equipment-list?action=redirect", opened.single().path)
        assertTrue(runner.activity is DCUniMPActivity)
        // runner.dump() is only the failure message; it prints the screen when the expected page
        // text is missing.
        assertTrue(runner.dump(), runner.hasText("页面：/pages/equipment/equipment-list"))
        assertEquals("1.0.0", sdk.getAppVersionInfo("__UNI__D0E24D1")!!.getString("name"))
    }

    // An update record saved by the download service does not stop the opening
    @Test
    fun myDevicesOpensWhenAnUpdateRecordIsSaved() {
        // The record sits under the key GuideKeys builds for the app id and names version 99 and
        // the local path /none.wgt; the opening path must still be the equipment list.
        val key = GuideKeys.targetInfoKeyFn("__UNI__D0E24D1")
        mmkv()!!.putString(key, JSONObject().put("versionNo", "99").put("localPath", "/none.wgt").toString())
        try {
            val runner = start().click("menuMe").settle(1000)
            val opened = opened { runner.click("itemMyDevice").settle(1000) }
            assertEquals("/pages/equipment/equipment-list?action=redirect", opened.single().path)
        } finally {
            // Removed in finally so the record does not stay in mmkv for later tests, even when an
            // assertion fails.
            mmkv()!!.remove(key)
        }
    }

    @Test
    fun advertLinkDownloadsTheMiniProgramAndRetriesAfterAFailedDownload() {
        val runner = start()
        // The package file is read into memory and deleted so the first download fails; writing
        // the bytes back below lets the retry succeed.
        val wgt = File(BackendServer.files, "__UNI__MERCHANT.wgt")
        val kept = wgt.readBytes()
        wgt.delete()
        // appId and version travel as plain query values, while appName, downloadUrl and imageUrl
        // go through b64.
        val link = "native://www.merchant.example/uniapp?appId=__UNI__MERCHANT&version=1.0.0&appName=${b64("商户服务")}" +
            "&downloadUrl=${b64(BackendServer.fileUrl("__UNI__MERCHANT.wgt"))}&imageUrl=${b64(BackendServer.fileUrl("logo.png"))}"

        nav(runner).navigateFromUrl(link)
        runner.settle(3000)
        // The failed download shows the network-error text, whose refresh button is pressed below.
        assertTrue(runner.dump(), runner.hasText("网络异常，请检查网络"))

        wgt.writeBytes(kept)
        val opened = opened { runner.click("立即刷新").settle(3000) }
        assertEquals("__UNI__MERCHANT", opened.single().appId)
        // With no path in the link, the mini-program opens at pages/index/index, which has no
        // leading slash.
        assertEquals("pages/index/index", opened.single().path)
        assertEquals("1.0.0", sdk.getAppVersionInfo("__UNI__MERCHANT")!!.getString("name"))
    }

    @Test
    fun userPluginGivesTheMiniProgramTheSignedInUser() {
        start()
        // Fetching the class registered under the name UserPlugin and instantiating it checks the
        // module registration as well as the method.
        val plugin = UniSDKEngine.getRegisteredModules().getValue("UserPlugin").newInstance() as UserPlugin
        val answers = ArrayList<Any>()
        // answers is read straight after the call with no settle, so the callback has to run
        // before getUserInfoAsyncFunc returns.
        plugin.getUserInfoAsyncFunc("", UniJSCallback { answers.add(it) })

        val user = answers.single() as Map<*, *>
        val stored = UserManager.getAppUserInfo()!!
        assertEquals("U0001", user["usrNo"])
        assertEquals(stored.tokenId, user["tokenId"])
        assertEquals(stored.role, user["role"])
    }

    @Test
    fun userPluginSignsTextWithSha1WithRsa() {
        // Built directly and without start(), so the signing needs no launched app.
        val plugin = UserPlugin()
        val answers = ArrayList<Any>()
        plugin.signatureAsyncFunc("amount=1.00", UniJSCallback { answers.add(it) })
        plugin.signatureAsyncFunc("amount=1.00", UniJSCallback { answers.add(it) })
        plugin.signatureAsyncFunc("amount=2.00", UniJSCallback { answers.add(it) })

        val signs = answers.map { (it as Map<*, *>)["signValue"] as String }
        // A 256-byte RSA signature means a 2048-bit key; equal values for the same text show the
        // signing is deterministic, and a different amount gives a different value.
        assertEquals(256, Base64.decode(signs[0], Base64.DEFAULT).size)
        assertEquals(signs[0], signs[1])
        assertNotEquals(signs[0], signs[2])
    }

    @Test
    fun userPluginOpensAnotherAppAndWritesLogLines() {
        val alipay = "com.eg.android.AlipayGphone"
        val component = ComponentName(alipay, "$alipay.AlipayLogin")
        // Robolectric's package manager is given the package and an activity with a MAIN/LAUNCHER
        // filter, so the package has a launcher activity that awakeAppAsyncFunc can start.
        shadowOf(app.packageManager).apply {
            installPackage(PackageInfo().apply {
                packageName = alipay
                applicationInfo = ApplicationInfo().apply { packageName = alipay }
            })
            addActivityIfNotPresent(component)
            addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val plugin = UserPlugin()
        val answers = ArrayList<Any>()

        plugin.awakeAppAsyncFunc(alipay, UniJSCallback { answers.add(it) })
        assertEquals(true, (answers.last() as Map<*, *>)["success"])
        // nextStartedActivity takes the intent the plugin started, and its component must belong
        // to the installed package.
        assertEquals(alipay, shadowOf(app).nextStartedActivity.component?.packageName)

        // A package that was never installed gets success false.
        plugin.awakeAppAsyncFunc("com.example.none", UniJSCallback { answers.add(it) })
        assertEquals(false, (answers.last() as Map<*, *>)["success"])
    }

    @Test
    fun logoutEventClosesTheMiniProgramAndOpensLogin() {
        val runner = start()
        // Opens the equipment-list mini-program directly, without the menu clicks, so the logout
        // event has a DCUniMPActivity to close.
        UniUrl.EquipmentList().startUniMP()
        runner.settle(500)
        assertTrue(runner.activity is DCUniMPActivity)

        val answers = fire(runner, "__UNI__D0E24D1", "logout", null)

        assertEquals("0000", answers.answer().getString("code"))
        assertTrue(runner.activity is ContainerActivity)
        assertFalse(UserManager.getAppUserInfo()!!.isCheckedIn)
        // The current destination's parent is checked rather than the destination itself, so any
        // screen inside the login graph passes.
        assertEquals(R.id.login_graph, nav(runner).currentDestination!!.parent!!.id)
    }

    @Test
    fun connectDeviceHostJoinsTheNamedWifi() {
        val runner = start()
        // Three cases give three codes: an empty ssid gives 3000, a named ssid while the device
        // reports no such network gives 3001, and the same ssid after the Wi-Fi shadow reports it
        // as connected gives 0000.
        assertEquals("3000", fire(runner, "__UNI__D0E24D1", "connectDeviceHost", params("ssid" to "")).answer().getString("code"))
        assertEquals("3001", fire(runner, "__UNI__D0E24D1", "connectDeviceHost", params("ssid" to "HLD-7788")).answer().getString("code"))

        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // setConnectionInfo makes WifiManager's connection info report SSID HLD-7788, which is
        // what changes the third answer to 0000.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID("HLD-7788")
            shadowOf(it).setNetworkId(3)
        })
        assertEquals("0000", fire(runner, "__UNI__D0E24D1", "connectDeviceHost", params("ssid" to "HLD-7788")).answer().getString("code"))
    }

    @Test
    fun openWxAppNeedsTheMiniProgramsUserName() {
        val runner = start()
        // Without userName the app answers 4000; with it, no answer arrives within the settle, so
        // fire returns an empty list.
        assertEquals("4000", fire(runner, "__UNI__D0E24D1", "openWxApp", params("path" to "pages/index")).answer().getString("code"))
        assertTrue(fire(runner, "__UNI__D0E24D1", "openWxApp", params("userName" to "gh_0a1b2c3d4e5f", "envVersion" to "trial")).isEmpty())
    }

    @Test
    fun getUserInfoEventAnswersTheUserAndTheApiAddress() {
        val runner = start()
        val answer = fire(runner, "__UNI__D0E24D1", "getUserInfo", null).answer()

        assertEquals("0000", answer.getString("code"))
        assertEquals("U0001", answer.getString("usrNo"))
        assertEquals(UserManager.getAppUserInfo()!!.tokenId, answer.getString("tokenId"))
        assertEquals("${System.getProperty(BackendServer.PROPERTY)}/estmadp2/", answer.getString("baseUrl"))
    }

    @Test
    fun applyAppealEventTellsTheAppealScreens() {
        val runner = start()
        var heard = 0
        // The receiver is registered on LocalBroadcastManager, not the system, so only a local
        // broadcast with action BROADCAST_COMPLAINT raises the count; exactly one is expected for
        // the event.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { heard++ }
        }, IntentFilter("BROADCAST_COMPLAINT"))

        fire(runner, "__UNI__D0E24D1", "applyAppeal", params("mrchNo" to "M8886001"))
        assertEquals(1, heard)
    }

    // A request without a pageKey is answered with failure 1001
    @Test
    fun openNativePageWithoutPageKeyAnswersFailure() {
        val runner = start()
        // args is present but empty, so only the missing pageKey decides the answer.
        assertEquals("1001", fire(runner, "__UNI__D0E24D1", "openNativePage", params("args" to params())).answer().getString("code"))
        // the keyed screen itself, opened without a key, closes
        assertTrue(org.robolectric.Robolectric.buildActivity(UniFragmentContainActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun openNativePageOpensTheKeyedScreenAboveTheMiniProgram() {
        val runner = start()
        // An unknown pageKey gives 1002, unlike the 1001 for a missing key; the answer to the
        // valid request below is not checked, only the screen it opens.
        assertEquals("1002", fire(runner, "__UNI__D0E24D1", "openNativePage", params("pageKey" to "no-such-page", "args" to params())).answer().getString("code"))

        fire(runner, "__UNI__D0E24D1", "openNativePage",
            params("pageKey" to "merchant-detail", "args" to params("mercCode" to "MC8886001", "mrchNo" to "M8886001")))
        // The extra 2000 ms on top of fire's own settle lets the detail screen fill in before its
        // texts are read.
        runner.settle(2000)

        assertTrue(runner.activity is UniFragmentContainActivity)
        assertTrue(runner.dump(), runner.hasText("商户详情"))
        assertTrue(runner.hasText("杭州张记餐饮有限公司"))
    }

    @Test
    fun alipayActivityPageDialsAndAsksTheBackendForThePage() {
        val runner = start()
        AliClueWebActivity.start(runner.activity, "支付宝活动", "https://static.example/ali/activity.html?from=app")
        runner.settle(500)
        val page = runner.activity as AliClueWebActivity
        val web = runner.view("webView") as android.webkit.WebView
        // The start URL already has a query, so ?from=app becomes ?from=app&DEVICE_TYPE=ARDAPP in
        // the loaded URL.
        assertEquals("https://static.example/ali/activity.html?from=app&DEVICE_TYPE=ARDAPP", shadowOf(web).lastLoadedUrl)

        // The bridge takes a JSON string; phone 95188 becomes a started intent with data
        // tel:95188.
        page.nativeCallPhone("{\"phone\":\"95188\"}")
        assertEquals("tel:95188", shadowOf(app).nextStartedActivity.data.toString())

        // the page's own host stays in the bridge's WebView; another host opens in the browser
        assertFalse(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://static.example/ali/rules.html"))
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://elsewhere.example/page.html"))
        assertEquals("https://elsewhere.example/page.html", shadowOf(app).nextStartedActivity.data.toString())

        // A POST through the bridge is answered by evaluating window.toJSGetRequest(...) in the
        // WebView; the check looks for 000000 and the first merchant number in that script.
        page.nativeGetRequest("{\"url\":\"/estmadp2/mercList\",\"method\":\"POST\",\"params\":{\"pageNum\":1}}")
        runner.settle(2000)
        val js = shadowOf(web).lastEvaluatedJavascript
        assertTrue(js, js.startsWith("window.toJSGetRequest(") && js.contains("000000") && js.contains("M8886001"))
    }

    // The page's GET requests reach the backend too, whole-number params as whole numbers, so paging works
    @Test
    fun alipayActivityPageSendsWholeNumberParams() {
        val runner = start()
        AliClueWebActivity.start(runner.activity, "支付宝活动", "https://static.example/ali/activity.html?from=app")
        runner.settle(500)
        (runner.activity as AliClueWebActivity).nativeGetRequest("{\"url\":\"/estmadp2/mercList\",\"method\":\"GET\",\"params\":{\"pageNum\":2,\"pageSize\":1}}")
        runner.settle(2000)
        val js = shadowOf(runner.view("webView") as android.webkit.WebView).lastEvaluatedJavascript
        // With pageNum 2 and pageSize 1 only the second merchant comes back, so M8886002 is
        // present and M8886001 is absent.
        assertTrue(js, js.contains("M8886002") && !js.contains("M8886001"))
    }

    @Test
    fun webViewActivityShowsThePageAndSendsBrowserLinksOut() {
        val runner = start()
        // startWebView takes the URL and then the title, which is shown on the screen.
        WebViewActivity.startWebView(runner.activity, "https://www.merchant-portal.example/agreement/service.html", "服务协议")
        runner.settle(500)

        val web = runner.view("webView") as android.webkit.WebView
        assertEquals("https://www.merchant-portal.example/agreement/service.html", shadowOf(web).lastLoadedUrl)
        assertTrue(runner.hasText("服务协议"))

        // A link carrying browser=true is overridden and leaves as an ACTION_VIEW intent instead
        // of loading in place.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://www.merchant-portal.example/help.html?browser=true"))
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun olderWebScreenShowsThePageUnderItsTitle() {
        val runner = start()
        val url = "https://www.merchant-portal.example/qa/merchant/agreement/service.html"
        // The fully qualified name picks the other WebViewActivity, in the common package, which
        // takes only the URL; its title comes from the page.
        com.alberix.huilaidian.merchant.common.WebViewActivity.start(runner.activity, url)
        runner.settle(500)
        val web = runner.view("webView") as android.webkit.WebView
        assertEquals(url, shadowOf(web).lastLoadedUrl)

        // Robolectric's WebView loads nothing, so the title callback and the page-finished
        // callback are called by hand; after them the title is shown and llLoading is GONE.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "慧徕店服务协议")
        shadowOf(web).webViewClient.onPageFinished(web, url)
        assertTrue(runner.dump(), runner.hasText("慧徕店服务协议"))
        assertEquals(android.view.View.GONE, runner.all().single { it.id == R.id.llLoading }.visibility)
    }

    @Test
    fun messageLinkOpensTheMerchantItNames() {
        // The message row is added to the backend's messages table before start(), so the message
        // list can fetch it; its webUrl is a native link to the merchant detail page for M8886001.
        BackendServer.store.table("messages").add(JsonObject().apply {
            addProperty("usrMsgId", "MSG0901"); addProperty("usrNo", "U0001"); addProperty("msgCode", "0101")
            addProperty("msgTitle", "商户审核通过"); addProperty("msgDesc", "杭州张记餐饮有限公司已通过审核。"); addProperty("isReaded", "0")
            addProperty("creTime", "2099-01-01 08:00:00"); addProperty("publicTime", "2099-01-01 08:00:00")
            addProperty("webUrl", "native://www.merchant.example/mrchcenter?page=detail&mrchNo=M8886001")
        })
        val runner = start().click("menuMsg").settle(1500)

        // Clicking the message by its title follows webUrl, which must land on mrchDetailFragment.
        runner.click("商户审核通过").settle(2000)

        assertEquals(R.id.mrchDetailFragment, nav(runner).currentDestination!!.id)
        assertTrue(runner.dump(), runner.hasText("商户详情"))
    }

    @Test
    fun uniTestPageOpensALocalMiniProgramOrDownloadsIt() {
        // The UniTestFragment fields are preset in mmkv before the page opens: app id, an empty
        // version, name, logo and download URLs, and /pages/shop/shop as the path.
        mmkv()!!.putString(UniTestFragment.KEY_APP_ID, "__UNI__BD335A4").putString(UniTestFragment.KEY_VERSION, "")
            .putString(UniTestFragment.KEY_APP_NAME, "商户服务").putString(UniTestFragment.KEY_LOGO_IMAGE, BackendServer.fileUrl("logo.png"))
            .putString(UniTestFragment.KEY_DOWNLOAD_URL, BackendServer.fileUrl("__UNI__MERCHANT.wgt")).putString(UniTestFragment.KEY_PATH, "/pages/shop/shop")
        try {
            val runner = start()
            nav(runner).navigate(R.id.action_to_uni_test)
            runner.settle(1000)

            // btnNativeStart opens the stored app id at the stored path.
            val local = opened { runner.click("btnNativeStart").settle(1000) }
            assertEquals("__UNI__BD335A4" to "/pages/shop/shop", local.single().appId to local.single().path)

            // After going back, only the id and version fields change; the opened path still
            // equals the stored /pages/shop/shop.
            runner.back().settle(500)
            (runner.view("formAppId") as android.widget.TextView).text = "__UNI__MERCHANT"
            (runner.view("formVersion") as android.widget.TextView).text = "1.0.0"
            val remote = opened { runner.click("btnStart").settle(3000) }
            assertEquals("__UNI__MERCHANT" to "/pages/shop/shop", remote.single().appId to remote.single().path)
        } finally {
            mmkv()!!.remove(UniTestFragment.KEY_APP_ID)
        }
    }

    @Test
    fun testPageOpensTheRiskMerchantsTheDeviceBindingAndTheAppeal() {
        val runner = start()
        // One runner visits three entries of the test graph and presses back between them before
        // each next click.
        nav(runner).navigate(R.id.action_to_testGraph)
        runner.settle(1000).click("riskMrchList").settle(1000)
        assertTrue(runner.dump(), runner.hasText("商户3"))

        runner.back().click("terminalBind").settle(1000)
        assertEquals(R.id.bindingSelectDeviceFragment2, nav(runner).currentDestination!!.id)

        runner.back().click("riskAppeal").settle(1000)
        assertEquals(R.id.subsidies_risk_appeal_graph, nav(runner).currentDestination!!.parent!!.id)
    }

    @Test
    fun dialogActivityShowsItsPageOnceStorageMayBeRead() {
        // Before launch, the screenshot dialog is given three things: storage read permission, a
        // provider for media.test whose query returns one row with DATE_TAKEN set to now, and a
        // 16-byte stream behind the image URI.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val shot = android.net.Uri.parse("content://media.test/images/1")
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media.test", object : android.content.ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: android.net.Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
                android.database.MatrixCursor(arrayOf(android.provider.MediaStore.Images.ImageColumns.DATE_TAKEN)).apply { addRow(arrayOf(System.currentTimeMillis())) }
            override fun getType(uri: android.net.Uri): String? = "image/png"
            override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
            override fun delete(uri: android.net.Uri, s: String?, a: Array<out String>?) = 0
            override fun update(uri: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<out String>?) = 0
        })
        shadowOf(app.contentResolver).registerInputStream(shot, java.io.ByteArrayInputStream(ByteArray(16)))

        // startDestination picks the dialog fragment and imageUri passes the registered content
        // URI; finding iconFriend shows the page was built.
        val runner = AppRunner().launch(Intent(app, DialogFragmentActivity::class.java)
            .putExtra("startDestination", R.id.screenShotShareDialogFragment).putExtra("imageUri", shot)).settle(1000)

        assertTrue(runner.dump(), runner.byId("iconFriend") != null)
    }
}
