package com.alberix.huilaidian.merchant.fragments.trans

import android.Manifest
import android.graphics.Bitmap
import android.os.Bundle
import android.graphics.Color
import android.hardware.Camera
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.fragments.transflow.TradeSumListFragmentArgs
import com.alberix.huilaidian.merchant.testing.Accounts
import com.alberix.huilaidian.merchant.testing.AppRunner
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import net.welvenia.android.uikit.UIKitToolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import server.BackendServer
import server.text
import java.time.LocalDate

/** Trades, refunds, bills and payments (jobs T), from a logged-in start with the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TransTest {
    private val today = LocalDate.now().toString()

    @Before
    fun backend() {
        BackendServer.start()
        Accounts.loggedIn()
    }

    @After
    fun stop() = BackendServer.stop()

    private fun trade(no: String, merc: String, amount: String, time: String, type: String = "消费", status: String = "1", pay: String = "WX") =
        JsonObject().apply {
            addProperty("tradeNo", no); addProperty("orderNo", "O$no"); addProperty("mercNo", merc)
            addProperty("storeNo", if (merc == "M8886001") "S0001" else "S0002"); addProperty("sn", "N910012345")
            addProperty("usrNo", "U0001"); addProperty("payType", pay); addProperty("tradeType", type)
            addProperty("amount", amount); addProperty("fee", "0.00"); addProperty("status", status); addProperty("tradeTime", time)
        }.also { BackendServer.store.table("trades").add(it) }

    private fun home() = AppRunner().launch().settle(3000)

    private fun AppRunner.list(id: String = "recyclerView") = view(id) as RecyclerView

    private fun AppRunner.textOf(id: String) = (view(id) as TextView).text.toString()

    /** Follows the action that the home menu's entry takes. */
    private fun AppRunner.navigate(action: Int, args: Bundle? = null) = apply {
        val host = (activity as FragmentActivity).supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment
        host.navController.navigate(action, args)
        settle(2000)
    }

    @Test
    fun tradeSumsPerMerchantOpenItsFlowsWhichPageAndFilterByType() {
        for (i in 1..25) trade("TA%02d".format(i), "M8886001", "2.00", "$today 08:%02d:00".format(i))
        trade("TR01", "M8886001", "-2.00", "$today 09:00:00", type = "全额退款")
        trade("TB01", "M8886002", "56.00", "$today 10:00:00")

        val todays = BackendServer.store.table("trades").filter { it.text("mercNo") == "M8886001" && it.text("status") == "1" && it.text("tradeTime")!!.startsWith(today) }
        val app = home().navigate(R.id.action_home_to_trans_sum_graph, TradeSumListFragmentArgs("1").toBundle())
        assertTrue(app.dump(), app.hasText("张记面馆"))
        assertTrue(app.dump(), app.hasText(todays.count { it.text("tradeType") == "消费" }.toString()))

        app.click("杭州张记餐饮有限公司").settle(3000)
        assertEquals("杭州张记餐饮有限公司", app.textOf("tvMrch"))
        // more than one page of 20: the list has asked for the second page
        assertTrue(todays.size > 20)
        app.list().scrollToPosition(19)
        app.settle(2000)
        assertEquals(todays.size, app.list().adapter!!.itemCount)

        app.click("itemType").click("退款").settle(2000)
        assertEquals(todays.count { it.text("tradeType")!!.contains("退款") }, app.list().adapter!!.itemCount)
    }

    @Test
    fun aTradesDetailRefundsItAndTheListShowsTheRefund() {
        trade("TD01", "M8886002", "30.00", "$today 11:00:00")
        val app = home().navigate(R.id.action_home_to_trans_sum_graph, TradeSumListFragmentArgs("1").toBundle()).click("张记面馆").settle(3000)
        app.click("$today 11:00:00").settle(2000)
        assertTrue(app.dump(), app.hasText("TD01"))

        (app.view("toolbar") as UIKitToolbar).getRightActionTextView().performClick()
        app.settle(2000)
        assertEquals("TD01", app.textOf("tvPayNo"))
        app.click("suction_button")
        app.type("etRefundableAmt", "30.00").type("etUserPwd", "Abc12345").click("确定").settle(2000)
        assertEquals("退款申请成功", app.toast())
        val refund = BackendServer.store.table("trades").single { it.text("originalNo") == "TD01" }
        assertEquals("-30.00", refund.text("amount"))

        app.back().back().settle(2000)
        app.click("itemType").click("退款").settle(2000)
        assertEquals(1, app.list().adapter!!.itemCount)
    }

    @Test
    fun refundByATypedOrderNumberNeedsTheLoginPassword() {
        trade("TE01", "M8886001", "12.00", "$today 12:00:00")
        val app = home().navigate(R.id.action_to_transRefundGraph)
        val orderNo = app.view("etOrderNo") as EditText
        orderNo.setText("OTE01")
        orderNo.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        app.settle(2000)
        assertEquals("12.00元", app.textOf("tvRefundableAmt"))

        app.click("suction_button").type("etRefundableAmt", "12.00").type("etUserPwd", "wrong").click("确定").settle(2000)
        assertTrue(app.dump(), app.hasText("登录密码错误"))
        assertTrue(BackendServer.store.table("trades").none { it.text("originalNo") == "TE01" })
    }

    @Test
    fun billsListOpensADaysDetailWithItsDevices() {
        val app = home().navigate(R.id.action_home_to_bills_graph).settle(1000)
        val day = LocalDate.now().minusDays(1).toString()
        val trades = BackendServer.store.table("trades").filter { it.text("status") == "1" && it.text("tradeTime")!!.startsWith(day) }
        val first = app.list().getChildAt(0)
        assertEquals(day, first.findViewById<TextView>(R.id.tvBillTime).text.toString())
        val amount = first.findViewById<TextView>(R.id.tvAmount).text.toString()
        app.click(day).settle(3000)
        assertEquals(amount, app.textOf("tvTransAmt"))
        app.click("itemActionMore").settle(2000)
        assertTrue(app.dump(), app.hasText(trades.first { it.text("sn") != null }.text("sn")!!))
    }

    @Test
    fun scanPayTakesTheCustomersCodeAndShowsTheResult() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val app = home().navigate(R.id.action_home_to_payB2CInputFragment)
        val container = app.activity
        app.type("etAmount", "8.80").click("btnScan").settle(1000)
        val scan = app.activity
        val code = QRCodeWriter().encode("134567890123456789", BarcodeFormat.QR_CODE, 300, 300)
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) bitmap.setPixel(x, y, if (code[x, y]) Color.BLACK else Color.WHITE)
        (app.view("zxingview_normal") as ZXingView).decodeQRCode(bitmap)
        app.settle(1000)
        assertTrue(scan.isFinishing)
        val started = shadowOf(container).nextStartedActivityForResult
        shadowOf(container).receiveResult(started.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        app.settle(3000)

        assertEquals(app.dump(), "收款成功", app.textOf("tvResultTitle"))
        val paid = BackendServer.store.table("trades").last()
        assertEquals("8.80", paid.text("amount"))
        assertEquals("WX", paid.text("payType"))
    }

    @Test
    fun paymentCodeShowsTheStoresQrCode() {
        val app = home().navigate(R.id.action_homeFragment_to_paymentCodeFragment).settle(1000)
        assertTrue(app.dump(), app.hasText("张记"))
        assertNotNull((app.view("ivPaymentCode") as ImageView).drawable)
    }
}
