/*
 * Drives the older payment code screen, its merchant and store pickers, the staff list, detail and
 * add screens with their own pickers, and the image viewer under Robolectric against
 * BackendServer. Here start returns the controller, not the activity, so a test can later deliver
 * a new intent the way a picker's result arrives. next takes the intent a screen started, and that
 * intent is fed to start to open the following screen. Lists are read through rows after a forced
 * layout, clickText finds a shown text in the showing dialog or the activity, and backend rows and
 * recorded requests confirm what the screens sent.
 */
package com.alberix.huilaidian.merchant.oldscreens

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.common.ImageViewActivity
import com.alberix.huilaidian.merchant.common.MerchantListActivity
import com.alberix.huilaidian.merchant.common.MrchControl
import com.alberix.huilaidian.merchant.common.StoreListActivity
import com.alberix.huilaidian.merchant.operatorx.MainOperatorListActivity
import com.alberix.huilaidian.merchant.operatorx.OperatorAddActivity
import com.alberix.huilaidian.merchant.operatorx.OperatorDetailActivity
import com.alberix.huilaidian.merchant.paymentcode.PaymentCodeActivity
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.model.MerchantDetailBean
import com.newland.satrpos.starposmanager.testing.OldScreens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import server.text

/** The older payment code, merchant and store pickers, staff screens and image viewer, started as the host starts them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OldStaffAndCodeTest {

    @After
    fun tearDown() {
        // Drops the user set by signIn so tests stay independent.
        MyApplication.user = null
    }

    /**
     * Returns the controller so tests can call newIntent or get; the intent defaults to an empty
     * Intent, so it is always rebound to the type.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()) =
        Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup()

    /** The rows a list shows, once laid out. */
    private fun rows(list: RecyclerView): List<String> {
        // Forced layout at 1080 by 1920, so the RecyclerView has created row views for texts to
        // read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return OldScreens.texts(list)
    }

    private fun next(activity: Activity): Intent {
        // Polls until a start is queued, then removes it from the queue, so each call returns the
        // next start in order.
        OldScreens.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /** The code of the first store of the first merchant that takes payments, with the operator. */
    @Test
    fun paymentCodeShowsTheStoreCode() {
        OldScreens.signIn("U0001")
        val activity = start(PaymentCodeActivity::class.java).get()
        // The store name fills after the merchant detail request; the name, the operator line and
        // a bitmap drawn into the code image are then checked.
        OldScreens.waitFor { activity.findViewById<TextView>(R.id.tvStoreName).text.isNotEmpty() }
        assertEquals("张记小吃（文三路店）", activity.findViewById<TextView>(R.id.tvStoreName).text.toString())
        assertEquals("操作员：13800138000", activity.findViewById<TextView>(R.id.tvUserInfo).text.toString())
        assertNotNull((activity.findViewById<ImageView>(R.id.ivPaymentCode).drawable as BitmapDrawable).bitmap)
        // the next start shows the store kept for this user without asking again
        val asked = OldScreens.requests("merchant_detail.json").size
        val again = start(PaymentCodeActivity::class.java).get()
        assertEquals("张记小吃（文三路店）", again.findViewById<TextView>(R.id.tvStoreName).text.toString())
        assertEquals(asked, OldScreens.requests("merchant_detail.json").size)
        // another store: the merchant picker, which hands its store back to this screen
        activity.findViewById<ImageView>(R.id.btnStoreChange).performClick()
        val picker = next(activity)
        assertEquals(MerchantListActivity::class.java.name, picker.component!!.className)
        // The picker learns where to hand back its store through MrchControl's resultTargetClazz.
        assertEquals(PaymentCodeActivity::class.java, (picker.getSerializableExtra("control") as MrchControl).resultTargetClazz)
    }

    /** Saving the poster asks for storage on the main thread; once granted, the poster goes to the album. */
    @Test
    fun paymentCodeSavesThePoster() {
        OldScreens.signIn("U0001")
        val activity = start(PaymentCodeActivity::class.java).get()
        OldScreens.waitFor { activity.findViewById<TextView>(R.id.tvStoreName).text.isNotEmpty() }
        activity.findViewById<TextView>(R.id.btnSaveCode).performClick()
        // The save click asks for storage permission; the wait ends once Robolectric has recorded
        // the request.
        OldScreens.waitFor { shadowOf(activity).lastRequestedPermission != null }
        val asked = shadowOf(activity).lastRequestedPermission
        // Robolectric does not answer permission requests, so the asked permissions are granted on
        // the application and the result callback is called by hand with GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED))
        // The toast names where the poster went; its file name holds the store's name.
        OldScreens.waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.startsWith("二维码已保存至") == true }
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("手机收款码_张记小吃（文三路店）"))
    }

    /** Merchant, then store; the store chosen goes to the screen that asked, which shows it. */
    @Test
    fun merchantThenStorePicker() {
        OldScreens.signIn("U0001")
        // MrchControl tells both pickers which screen receives the chosen store.
        val control = MrchControl(resultTargetClazz = PaymentCodeActivity::class.java)
        val merchants = start(MerchantListActivity::class.java, Intent().putExtra("control", control)).get()
        val list = merchants.findViewById<RecyclerView>(R.id.recyclerView)
        OldScreens.waitFor { rows(list).contains("张记面馆") }
        // Each row is taken to show two texts, so a text's index divided by two gives the row's
        // adapter position; this holds only while every earlier row shows exactly two.
        list.findViewHolderForAdapterPosition(rows(list).indexOf("张记面馆") / 2)!!.itemView.performClick()
        val toStores = next(merchants)
        // The chosen merchant's id reaches the store list as a string extra.
        assertEquals("M8886002", toStores.getStringExtra("com.alberix.huilaidian.merchant.extra_string"))

        val stores = start(StoreListActivity::class.java, toStores).get()
        val storeList = stores.findViewById<RecyclerView>(R.id.recyclerView)
        OldScreens.waitFor { rows(storeList).contains("张记面馆（湖墅店）") }
        storeList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val back = next(stores)
        assertEquals(PaymentCodeActivity::class.java.name, back.component!!.className)
        // The store comes back as a serializable MerchantDetailBean carrying both store and
        // merchant ids.
        val store = back.getSerializableExtra("PAYCODE_STORE_INFO") as MerchantDetailBean
        assertEquals("S0002", store.stoe_id)
        assertEquals("M8886002", store.mrch_id)

        val code = start(PaymentCodeActivity::class.java)
        // the screen has shown its first store (its request has ended) before the picked one comes back
        OldScreens.waitFor { code.get().findViewById<TextView>(R.id.tvStoreName).text.isNotEmpty() }
        // newIntent delivers the picked store as onNewIntent would, to a screen already showing
        // its default store.
        code.newIntent(back)
        assertEquals("张记面馆（湖墅店）", code.get().findViewById<TextView>(R.id.tvStoreName).text.toString())
    }

    /** Clicks the view showing [text] in the latest dialog, else in [activity]. */
    private fun clickText(activity: Activity, text: String) {
        // Depth-first over the view tree; returns the first shown TextView whose text equals text
        // exactly, so hidden copies of the same text are skipped.
        fun find(v: android.view.View): android.view.View? = when {
            v is TextView && v.text.toString() == text && v.isShown -> v
            v is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        // The latest dialog is searched only while it shows, and when it holds no match the
        // activity's tree is searched instead.
        val view = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { find(it) } ?: find(activity.window.decorView)
        assertNotNull("no view shows $text", view)
        view!!.performClick()
    }

    /** The owner's staff; a staff member opens the detail with the stores they serve. */
    @Test
    @Config(application = com.alberix.huilaidian.merchant.MyApplication::class) // its request layer (IService) reads the host's user
    fun staffListOpensDetail() {
        OldScreens.signIn("U0001")
        val list = start(MainOperatorListActivity::class.java).get()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        // The staff list loads asynchronously; the wait is on a staff name in the laid-out rows.
        OldScreens.waitFor { rows(rows).contains("李娜") }
        assertTrue(OldScreens.texts(list).contains("张伟"))
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val toDetail = next(list)
        // The detail screen receives the staff member's login name as a string extra.
        assertEquals("lina01", toDetail.getStringExtra("com.alberix.huilaidian.merchant.extra_string"))

        val detail = start(OperatorDetailActivity::class.java, toDetail).get()
        OldScreens.waitFor { detail.findViewById<TextView>(R.id.tvName).text.toString() == "李娜" }
        assertEquals("13700137000", detail.findViewById<TextView>(R.id.tvPhone).text.toString())
        // The stores served load apart from the name, so they get their own wait.
        OldScreens.waitFor { rows(detail.findViewById(R.id.recyclerView)).contains("杭州张记餐饮有限公司") }
    }

    /** A new staff member with a store is created after the confirmation. */
    @Test
    @Config(application = com.alberix.huilaidian.merchant.MyApplication::class) // its request layer (IService) reads the host's user
    fun staffAddCreatesTheStaffMember() {
        OldScreens.signIn("U0001")
        // The controller is kept so the store can be delivered later through newIntent.
        val controller = start(OperatorAddActivity::class.java, Intent().putExtra("operatorNo", "13800138000@02").putExtra("operate", "1"))
        val add = controller.get()
        add.findViewById<EditText>(R.id.etOperatorName).setText("王小二")
        // The store arrives as the staff store picker returns it: a new intent carrying
        // PAYCODE_STORE_INFO.
        controller.newIntent(Intent().putExtra("PAYCODE_STORE_INFO", MerchantDetailBean().apply {
            stoe_id = "S0001"; stoe_nm = "张记小吃（文三路店）"; mrch_id = "M8886001"; mrch_name = "杭州张记餐饮有限公司"
        }))
        // Submit opens a confirmation dialog, whose confirm button is then found by its text in
        // that dialog.
        clickText(add, "提交")
        OldScreens.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        clickText(add, "确定")
        // The row exists once the create request has been handled; its nickName comes from the
        // typed name and its storeNo from the delivered store.
        OldScreens.waitFor { BackendServer.store.find("users", "usrName", "13800138000@02") != null }
        val row = BackendServer.store.find("users", "usrName", "13800138000@02")!!
        assertEquals("王小二", row.text("nickName"))
        assertEquals("S0001", row.text("storeNo"))
        // After creating, the add screen goes on to the staff list.
        assertEquals(MainOperatorListActivity::class.java.name, next(add).component!!.className)
    }

    /** The staff member's merchant, then a store; the store goes back to the add screen with its merchant. */
    @Test
    fun staffMerchantThenStorePicker() {
        OldScreens.signIn("U0001")
        // The staff variants of the pickers live in operatorx.mrch; storeList passes an array of
        // store ids, here S0002.
        val merchants = start(com.alberix.huilaidian.merchant.operatorx.mrch.MerchantListActivity::class.java,
            Intent().putExtra("storeList", arrayOf("S0002"))).get()
        val list = merchants.findViewById<RecyclerView>(R.id.recyclerView)
        OldScreens.waitFor { rows(list).contains("张记面馆") }
        list.findViewHolderForAdapterPosition(rows(list).indexOf("张记面馆") / 2)!!.itemView.performClick()
        val toStores = next(merchants)

        val stores = start(com.alberix.huilaidian.merchant.operatorx.mrch.StoreListActivity::class.java, toStores).get()
        // The merchant picked before is named at the top of the store list.
        assertEquals("张记面馆", stores.findViewById<TextView>(R.id.tvMercName).text.toString())
        val storeList = stores.findViewById<RecyclerView>(R.id.recyclerView)
        OldScreens.waitFor { rows(storeList).contains("张记面馆（湖墅店）") }
        storeList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val back = next(stores)
        // The staff store picker hands its store back to OperatorAddActivity with the merchant
        // name filled in.
        assertEquals(OperatorAddActivity::class.java.name, back.component!!.className)
        val store = back.getSerializableExtra("PAYCODE_STORE_INFO") as MerchantDetailBean
        assertEquals("S0002", store.stoe_id)
        assertEquals("张记面馆", store.mrch_name)
    }

    /** The image of the given address, full screen; a tap closes it. */
    @Test
    fun imageViewerShowsTheImage() {
        // The server must run before a file can be served; a 40 by 60 PNG is written into its
        // files folder, and its address is passed as url.
        BackendServer.start()
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(40, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "png",
            java.io.File(BackendServer.files, "old_image.png"))
        val activity = start(ImageViewActivity::class.java, Intent().putExtra("url", BackendServer.fileUrl("old_image.png"))).get()
        val image = activity.findViewById<ImageView>(R.id.imageView)
        // The image loads asynchronously; a drawable on the view means it has arrived.
        OldScreens.waitFor { image.drawable != null }
        image.performClick()
        // A tap on the image finishes the activity.
        assertTrue(activity.isFinishing)
    }
}
