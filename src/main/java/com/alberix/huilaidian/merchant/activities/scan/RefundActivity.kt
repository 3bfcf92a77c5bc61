/*
 * Camera scanner used to look up an order for a refund: any decoded text is returned to the caller
 * as the KEY_SCAN_CODE extra with RESULT_OK, with no format check. onCreate reads an optional page
 * title from the launch intent, shows the scanner view and builds a dark toolbar with a help link.
 * The camera runs from onStart to onStop, and the view is released in onDestroy.
 */
package com.alberix.huilaidian.merchant.activities.scan

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView

import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.activities.base.BaseActivity
import com.alberix.huilaidian.merchant.utils.StatusBarUtil
import com.alberix.huilaidian.merchant.utils.init

import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.toast

@Suppress("DEPRECATION")
class RefundActivity: BaseActivity(), QRCodeView.Delegate {

    /**
     * Optional title from the launch intent's KEY_SCAN_PAGE_TITLE; it is set in initScanView,
     * which must run before the toolbar block in onCreate, otherwise the string resource title is
     * shown.
     */
    private var scanPageTitle: String? = null

    private fun initScanView() {
        // 获取页面标题
        scanPageTitle = intent.getStringExtra("KEY_SCAN_PAGE_TITLE")
        
        // 显示扫描界面
        findViewById<ZXingView>(R.id.zxingview_normal).run {
            // Used without a safe call, so the layout must contain zxingview_normal.
            visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        startScanner()
    }

    private fun startScanner() {
        findViewById<ZXingView>(R.id.zxingview_normal)?.run {
            setDelegate(this@RefundActivity)
            startCamera()
            showScanRect()
            startSpot()
        }
    }

    override fun onScanQRCodeSuccess(result: String) {
        XLog.i("onScanQRCodeSuccess = $result")

        // Replaces the launch intent with an empty one, so the returned result carries only the
        // scanned code and none of the original extras.
        setIntent(Intent())
        intent.putExtra("KEY_SCAN_CODE", result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Leaves the result unset, so the caller gets the default cancelled result.
     */
    override fun onScanQRCodeOpenCameraError() {
        toast(getString(R.string.scan_tip2))
        finish()
    }


    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        UserManager.getUserInfoOrDefault()
        
        StatusBarUtil.transparencyBar(window)
        StatusBarUtil.statusBarLightMode(window)
        applyWindowInsets(applyBottom = true)

        setContentView(R.layout.activity_refund)

        // Runs after setContentView so the scanner view exists, and before the toolbar block so
        // scanPageTitle is already set.
        initScanView()

        findViewById<TextView>(R.id.scanTips).run {
            text = "当前扫码只识别由云闪付/微信/支付宝移动支付订单；\n" +
                    "如果遇到识别不出请尝试在【实时流水】手动输入搜索订单退款；"
        }


        // Toolbar初始化和导航空间通用 start
        toolbar?.init(true) {

            title = scanPageTitle ?: getString(R.string.device_activation_scan)
            // The literal is a Long because it exceeds Int.MAX_VALUE, so toInt() keeps the same
            // ARGB bits as an Int colour.
            backgroundColor = 0xff333333.toInt()
            titleColor = Color.WHITE
        }

        // Opens the refund help page in an external viewer through ACTION_VIEW.
        findViewById<LinearLayout>(R.id.llNavQuestion).onClick {
            Intent().also { i ->
                i.action = Intent.ACTION_VIEW
                i.data = Uri.parse("https://docs.example/refund-scan-help")
                startActivity(i)
            }
        }
        // Toolbar初始化和导航空间通用 end

        StatusBarUtil.setStatusBarColor(this, toolbar?.backgroundColor ?: 0)
    }

    // 将 WindowInsets 应用到状态栏高度，避免内容顶到状态栏下面
    private fun applyWindowInsets(applyTop: Boolean = true, applyBottom: Boolean = true) {
        val content = findViewById<View>(android.R.id.content)
        ViewCompat.setOnApplyWindowInsetsListener(content) { v, insets ->
            v.setPadding(
                v.paddingLeft,
                if (applyTop) insets.systemWindowInsetTop else v.paddingTop,
                v.paddingRight,
                if (applyBottom) insets.systemWindowInsetBottom else v.paddingBottom
            )
            insets
        }
        ViewCompat.requestApplyInsets(content)
    }


    override fun onStop() {
        with (findViewById<ZXingView>(R.id.zxingview_normal)) {
            stopCamera()
        }
        super.onStop()
    }

    override fun onDestroy() {
        // As in the pay scanner, with resolves onDestroy to the scanner view and not the activity.
        with (findViewById<ZXingView>(R.id.zxingview_normal)) {
            onDestroy()
        }
        super.onDestroy()
    }
}
