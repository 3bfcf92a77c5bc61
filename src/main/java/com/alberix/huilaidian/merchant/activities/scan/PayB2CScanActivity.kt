/*
 * Full-screen camera scanner that reads a customer's payment code and hands it back to the caller.
 * The companion validator checks the decoded text against per-channel two-character prefixes and
 * length ranges; a valid code goes back as the KEY_SCAN_CODE extra with RESULT_OK, while an
 * invalid one shows a dialog whose button restarts scanning. The camera is started in onStart and
 * stopped in onStop, and the scanner view is released in onDestroy.
 */
package com.alberix.huilaidian.merchant.activities.scan

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.view.ViewCompat

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView

import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.activities.base.BaseActivity
import com.alberix.huilaidian.merchant.utils.StatusBarUtil
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan

import net.welvenia.android.uikit.dialog.AlertDialogFragment
import net.welvenia.android.uikit.toast

@Suppress("DEPRECATION")
class PayB2CScanActivity: BaseActivity(), QRCodeView.Delegate {

    companion object PayCodeValidator {
        /**
         * Each entry gives its accepted prefixes, then the inclusive minimum and maximum code
         * length.
         */
        private val supportedPayChannels = listOf(
            PayCode(listOf("10","11","12","13","14","15"), 18,18, "微信"),
            PayCode(listOf("25", "26", "27", "28", "29", "30"), 16, 24 ,"支付宝"),
            PayCode(listOf("62"), 19, 19, "云闪付")
        )

        /**
         * True when some channel has the code's first two characters among its prefixes and the
         * length inside its range: an 18-character code starting "13" passes the first entry, a
         * 17-character one fails it and matches no other, and an empty string yields an empty
         * prefix and returns false.
         */
        fun String.isCodeSupported(): Boolean {
            return supportedPayChannels.any {
                val prefix = take(2)
                prefix in it.prefix && length >= it.fromLength && length <= it.toLength
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.transparencyBar(window)
        StatusBarUtil.statusBarDarkMode(window)
        // The listener goes on the content frame before inflation, so the layout set next is
        // padded by both the status bar inset and the bottom system inset.
        applyWindowInsets(applyBottom = true)

        setContentView(R.layout.activity_pay_b2c_scan)

        toolbar?.init {
            title = "扫码收款"
            navigationIcon = R.drawable.icon_navigation_back
            backgroundColor = Color.TRANSPARENT
            titleColor = Color.WHITE
        }

        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#BF000000"))

        findViewById<TextView>(R.id.tvAmount)?.run {
            text = "¥ ${intent.getStringExtra("amount").yuan2formatYuan(false)}"
        }

    }

    override fun onStart() {
        super.onStart()
        startScanner()
    }

    private fun startScanner() {
        findViewById<ZXingView>(R.id.zxingview_normal)?.run {
            setDelegate(this@PayB2CScanActivity)
            showScanRect()
            startCamera()
            startSpot()
        }
    }

    override fun onScanQRCodeSuccess(result: String) {
        XLog.i("onScanQRCodeSuccess = $result")
        // A rejected code keeps the screen open; the dialog button calls startScanner again so
        // spotting resumes.
        if (!result.isCodeSupported()) {
            AlertDialogFragment().apply {
                setMessage("出示的付款码不合法，请顾客出示正确的付款码")
                setPositiveButton("确定") { dialog, _ ->
                    startScanner()
                    dialog.dismiss()
                }
            }.show(supportFragmentManager, "b2c")
            return
        }
        setResult(Activity.RESULT_OK, Intent().also {
            it.putExtra("KEY_SCAN_CODE", result)
        })
        finish()
    }

    /**
     * Finishes without setResult, so the caller receives the default cancelled result.
     */
    override fun onScanQRCodeOpenCameraError() {
        toast(getString(R.string.scan_tip2))
        finish()
    }


    override fun onCameraAmbientBrightnessChanged(isDark: Boolean)  = Unit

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
        with (findViewById<ZXingView>(R.id.zxingview_normal)) {
            // Inside with, the view is the innermost receiver, so this calls the scanner view's
            // onDestroy rather than the activity's.
            onDestroy()
        }
        super.onDestroy()
    }
}
