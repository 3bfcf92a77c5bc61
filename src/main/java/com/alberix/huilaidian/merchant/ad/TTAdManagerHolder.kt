/*
 * Starts the ad SDK once per process and exposes its manager. It also has screen-metric helpers
 * that give sizes in px or dp. init builds the config, calls TTAdSdk.init, then calls start with a
 * callback that only logs the result. The companion flag sInit stops later calls from repeating
 * this.
 */
package com.alberix.huilaidian.merchant.ad

import android.content.Context
import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

class TTAdManagerHolder {
    companion object {

        /**
         * Set right after start is called, not on success, so later init calls skip setup even if
         * the start fails.
         */
        private var sInit = false

        private const val tag = "TTAdManagerHolder"

        /**
         * Fetched from the SDK on every access and never cached here.
         */
        val adManager: TTAdManager
            get() = TTAdSdk.getAdManager()

        /**
         * Only logs the result. The success branch also logs what isInitSuccess reports.
         */
        class InitCallback : TTAdSdk.Callback {
            override fun success() {
                Log.i(tag, "success: " + TTAdSdk.isInitSuccess())
            }

            override fun fail(code: Int, msg: String) {
                Log.i(tag, "fail:  code = $code msg = $msg")
            }
        }


        fun init(context: Context) {
            // This log runs on every call, even after setup has been done.
            Log.i(tag, "开始穿山甲初始化 ")
            if (!sInit) {
                TTAdSdk.init(context, buildConfig(context))
                TTAdSdk.start(InitCallback())
                sInit = true
            }
        }

        /**
         * Builds a process-wide config that plays video in a TextureView, allows notifications and
         * turns multi-process support off.
         */
        private fun buildConfig(context: Context): TTAdConfig {
            return TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(true)
                .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build()
        }

        fun getScreenWidth(context: Context): Int {
            return context.applicationContext.resources.displayMetrics.widthPixels
        }

        fun getScreenHeight(context: Context): Int {
            return context.applicationContext.resources.displayMetrics.heightPixels
        }

        /**
         * Adds the status bar height to the display height. For example, 2200 px plus an 80 px
         * status bar gives 2280f.
         */
        fun getFullScreenHeight(context: Context): Float {
            return getScreenHeight(context) + getStatusBarHeight(context)
        }

        fun getStatusBarHeight(context: Context): Float {
            var result = 0
            // Looks up the platform dimen by name. An id of 0 means it was not found, and the
            // height stays 0.
            val resourceId = context.applicationContext.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) result = context.applicationContext.resources.getDimensionPixelSize(resourceId)
            return result.toFloat()
        }

        fun getScreenWidthDp(context: Context): Float {
            var widthPixels = context.resources.displayMetrics.widthPixels.toFloat()
            val density = context.resources.displayMetrics.density
            if (density > 0) widthPixels /= density
            // Adding 0.5 rounds when the caller truncates. For example, 1080 px at density 2.75
            // gives 392.7 + 0.5, and toInt yields 393.
            return widthPixels + 0.5f
        }

        fun pxToDp(context: Context, pxVal: Float): Float {
            val scale = context.resources.displayMetrics.density
            // With a density of 0 the px value comes back unscaled, only offset by 0.5.
            return if (scale > 0) pxVal / scale + 0.5f else pxVal + 0.5f
        }
    }
}
