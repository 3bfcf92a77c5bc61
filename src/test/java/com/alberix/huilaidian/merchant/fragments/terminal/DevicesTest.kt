/*
 * Drives device management under Robolectric, reached either from the merchant centre or from the
 * activation flow opened on home, and checks the device records the backend keeps. Before each
 * test the backend is started and the account logged in, and the backend is stopped afterwards.
 * centreMenu() follows the nav action to the merchant centre and opens a card menu by its text.
 * activateFromHome() sets up the camera, scans a URL carrying the serial and confirms binding at a
 * chosen store. device() reads the stored record by serial after each step, so the assertions
 * check what the app sent, not just what it showed.
 */
package com.alberix.huilaidian.merchant.fragments.terminal

import android.widget.RadioButton
import androidx.navigation.Navigation
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.activities.AliClueWebActivity
import com.alberix.huilaidian.merchant.fragments.main.MainMrchFragmentArgs
import com.alberix.huilaidian.merchant.testing.Accounts
import com.alberix.huilaidian.merchant.testing.AppRunner
import com.alberix.huilaidian.merchant.testing.scan
import com.alberix.huilaidian.merchant.testing.withCamera
import com.google.gson.JsonObject
import net.welvenia.android.uikit.UIKitToolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.BackendServer
import server.text

/** Devices from the owner's home and merchant centre, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DevicesTest {
    @Before
    fun backend() {
        BackendServer.start()
        Accounts.loggedIn()
    }

    @After
    fun stop() = BackendServer.stop()

    /**
     * The !! fails the test when no device has that serial.
     */
    private fun device(sn: String) = BackendServer.store.find("devices", "sn", sn)!!

    /** The merchant centre's card menu entry [menu] of the first merchant. */
    private fun centreMenu(menu: String): AppRunner {
        val app = AppRunner().launch().settle(3000)
        // The merchant centre is reached by following its nav action directly, with default
        // arguments.
        Navigation.findNavController(app.activity, R.id.navHostFragment)
            .navigate(R.id.action_home_mrch_graph, MainMrchFragmentArgs().toBundle())
        // The menu text is passed in quotes to click().
        return app.settle(2000).click("\"$menu\"").settle(2000)
    }

    /** Device activation opened from home: scans the device [sn] and binds it at [store]. */
    private fun activateFromHome(sn: String, store: String): AppRunner {
        // Sets up the camera before launch, so the scan button has one to open.
        withCamera()
        val app = AppRunner().launch().settle(3000)
        Navigation.findNavController(app.activity, R.id.navHostFragment).navigate(R.id.action_device_graph)
        // The serial travels in the sn_no query parameter of the scanned URL.
        app.settle(2000).click("btn_scan").scan("https://d.example/a?sn_no=$sn")
        return app.click("\"$store\"").click("suction_button").settle(3000)
    }

    private fun AppRunner.toolbarAction(): AppRunner {
        // Several toolbars can sit in the view tree. The last one shown belongs to the screen on
        // top, and its right action text is clicked.
        all().filterIsInstance<UIKitToolbar>().last { it.isShown }.getRightActionTextView().performClick()
        return settle(1000)
    }

    @Test
    fun deviceListCountsAndDetailLinksAPrinter() {
        val app = centreMenu("设备管理")
        assertTrue(app.dump(), app.hasText("SP20240001"))
        app.click("\"设备统计\"")
        assertTrue(app.dump(), app.hasText("云打印机：1台"))
        app.click("\"知道了\"").click("\"N910012345\"").settle(2000)
        assertTrue(app.dump(), app.hasText("SP20240001"))
        // Opens linking from the pay device's detail and picks printer PR20240002.
        app.click("\"新增关联\"").settle(2000).click("\"PR20240002\"").click("suction_button").settle(1000)
        app.type("item_device_name", "前台收银").toolbarAction().settle(1000)
        // Linking writes the pay device's serial into the printer's linkedTo, and the typed name
        // becomes the pay device's alias.
        assertEquals(app.dump(), "N910012345", device("PR20240002").text("linkedTo"))
        assertEquals("前台收银", device("N910012345").text("alias"))
    }

    // The store of a device activated from home
    @Test
    fun activateScannedDeviceAtAStoreThenNameAndUnbindIt() {
        val app = activateFromHome("N910099999", "张记面馆（湖墅店）")
        assertTrue(app.dump(), app.hasText("设备编号:N910099999"))
        // The chosen store maps to store S0002 on the record.
        assertEquals("S0002", device("N910099999").text("storeNo"))
        app.click("setAliasName").type("etAlias", "二号机").click("\"设置\"").settle(1000)
        assertEquals(app.dump(), "二号机", device("N910099999").text("alias"))
        app.click("btnUnbind").click("\"解绑\"").settle(2000)
        // Unbinding clears mercNo on the record.
        assertNull(app.dump(), device("N910099999").text("mercNo"))
        // the result leaves the activation for home, where it was opened; the app stays
        assertFalse(app.activity.isFinishing)
        assertTrue(app.dump(), (app.byId("menuHome") as? RadioButton)?.isChecked == true)
    }

    // A device still to sign on Alipay opens the merchant's signing page; back leaves for the device list
    @Test
    fun aDeviceToSignOnAlipayOpensTheSigningPageAndBackReturnsToTheDeviceList() {
        // Sets needSign to 0 on the record before scanning, which sends the scan to the signing
        // page.
        device("N910099999").addProperty("needSign", "0")
        withCamera()
        val app = centreMenu("设备管理").click("suction_button").settle(1000).click("btn_scan")
        app.scan("https://d.example/a?sn_no=N910099999")
        // The signing page is a separate activity; its url extra must carry pageSource=1 and the
        // merchant number.
        val url = app.started.last { it.component?.className == AliClueWebActivity::class.java.name }.getStringExtra("url")!!
        assertTrue(url, url.contains("&pageSource=1&internalShopCode=M8886001"))

        // Finishes the web activity by hand and goes back to reach the device list.
        app.activity.finish()
        app.settle().back()

        assertFalse(app.activity.isFinishing)
        assertTrue(app.dump(), app.hasText("设备统计"))
    }

    // A store without its Alipay authorisation (080135) asks for it; 去认证 leaves for home, the app stays
    @Test
    fun bindingAtAStoreWithoutAlipayAuthorisationAsksForItAndReturnsHome() {
        val app = activateFromHome("N910099999", "张记小吃（文三路店）")
        assertTrue(app.dump(), app.hasText("该门店需先完成支付宝认证后才能绑定设备"))
        app.click("btn_verify").settle(1000)
        // No merchant is bound when authorisation is missing.
        assertNull(device("N910099999").text("mercNo"))
        assertFalse(app.activity.isFinishing)
        assertTrue(app.dump(), (app.byId("menuHome") as? RadioButton)?.isChecked == true)
    }

    @Test
    fun activatedPrinterIsLinkedToTheChosenPayDevice() {
        // A new printer record with status 0, so activation takes the printer path that asks for a
        // pay device to link.
        BackendServer.store.table("devices").add(JsonObject().apply {
            addProperty("sn", "PR20249999"); addProperty("devFormType", "2"); addProperty("devTypeCode", "2")
            addProperty("devName", "云打印机"); addProperty("status", "0")
        })
        val app = activateFromHome("PR20249999", "张记面馆（湖墅店）")
        assertTrue(app.dump(), app.hasText("打印机只能打印关联设备的小票哦!"))

        app.click("\"QR20240518\"").click("btnBind").settle(2000)

        // Binding links the printer to the chosen pay device and stores it at S0002.
        assertEquals(app.dump(), "QR20240518", device("PR20249999").text("linkedTo"))
        assertEquals("S0002", device("PR20249999").text("storeNo"))
    }
}
