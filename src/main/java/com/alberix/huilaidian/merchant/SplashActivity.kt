/*
 * Shows the launch screen, then either opens ContainerActivity directly or first shows a splash ad
 * for the logged-in user. onCreate reads a cached AppOpenAds JSON from mmkv and starts the ad flow
 * at once, or after 800 ms when no startup ad may be shown. The ad flow asks the view model for an
 * ad space id, and its LiveData observer loads the splash ad. A 3000 ms fallback opens the main
 * screen unless one of the load callbacks has set adLoaded. Load errors, skip, countdown end and a
 * return from the background all end in navigateToMain, which finishes this activity.
 */
package com.alberix.huilaidian.merchant

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.ad.TTAdManagerHolder
import com.alberix.huilaidian.merchant.activities.base.BaseActivity
import com.alberix.huilaidian.merchant.contract.startActivity
import com.alberix.huilaidian.merchant.entities.AppOpenAds
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.HomeAdvertViewModel

/**
 * 开屏，启动
 */

class SplashActivity : BaseActivity() {

    /**
     * Scoped to this activity by viewModels(), so its LiveData and loading flags live as long as
     * the splash screen.
     */
    private val viewModel: HomeAdvertViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        disableLoading()
        val appOpenAdsJson = mmkv()?.getString("appOpenAds", null)
        // Malformed cached JSON gives null instead of throwing, which sends control to the delayed
        // branch below.
        val appOpenAds = try {
            appOpenAdsJson?.let { Gson().fromJson(it, AppOpenAds::class.java) }
        } catch (e: Exception) {
            null
        }
        // The "== true" comparison treats a missing cache or a failed parse the same as an ad that
        // may not be shown.
        if (appOpenAds?.couldShowStartupAdvert() == true) {
            // 有开启页广告且能够展示，则直接播放
            startAdFlow()
        } else {
            // 即使没有开启广告，播放个0.8秒的图片效果
            Handler(Looper.getMainLooper()).postDelayed({
                startAdFlow()
            }, 800)
        }
    }

    /**
     * Sets the view model's loading flags before any request is made, so the ad space id request
     * later runs with loading disabled.
     */
    private fun disableLoading() {
        viewModel.showLoading = false
        viewModel.loadingAllowIntercept = true
    }

    /**
     * Opens the main container and finishes the splash, so Back cannot return here; the fade
     * transition is applied to that same switch.
     */
    private fun navigateToMain() {
        startActivity(ContainerActivity::class)
        // 设置无缝切换动画
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    private fun startAdFlow() {
        val mobileNo = UserManager.getUserInfoOrDefault()?.mobileNo
        // Without a mobile number no ad request is made at all.
        if (mobileNo.isNullOrEmpty()) {
            navigateToMain()
            return
        }

        // The observer is registered before the request on the last line, so the response is
        // delivered to it; results that arrive after finish() are ignored.
        viewModel.userAdvertSpaceIdRespParams.observe(this) {
            if (!this.isFinishing) {
                if (it?.advertSpaceId.isNullOrEmpty()) {
                    navigateToMain()
                } else {
                    loadSplashAd2(it?.advertSpaceId)
                }
            }
        }

        // Fallback in case the ad never answers: if no load callback has set adLoaded within 3000
        // ms, the main screen opens. For example, an id request taking 3.5 s leads to main at 3 s.
        Handler(Looper.getMainLooper()).postDelayed({
            if (this.isAdLoaded()) {
                return@postDelayed
            }

            if (isFinishing) {
                return@postDelayed
            }

            navigateToMain()
        }, 3000)

        viewModel.getUserAdvertSpaceId(mobileNo) // 获取广告位id
    }

    /**
     * Set by each of the three load callbacks and read only by the 3000 ms fallback in
     * startAdFlow.
     */
    private var adLoaded = false

    fun setAdLoaded(ad: Boolean) {
        adLoaded = ad
    }

    fun isAdLoaded(): Boolean  =  adLoaded

    private fun loadSplashAd2(advertSpaceId: String?) {
        if (advertSpaceId.isNullOrEmpty()) {
            navigateToMain()
        }

        // Switches to the layout that holds splash_container, which onSplashAdLoad fills.
        setContentView(R.layout.activity_csj_splash)

        // Pixel sizes feed setImageAcceptedSize, and dp sizes feed the express view size; the
        // pixel height is cut to Int there.
        val width = TTAdManagerHolder.getScreenWidth(this)
        val height = TTAdManagerHolder.getFullScreenHeight(this)
        val widthDp = TTAdManagerHolder.getScreenWidthDp(this)
        val heightDp = TTAdManagerHolder.pxToDp(this, height)

        val builder = AdSlot.Builder()

        val adslot = builder
                .setCodeId(advertSpaceId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .setImageAcceptedSize(width, height.toInt())
                .build()

        // tt广告加载
        TTAdManagerHolder.adManager.createAdNative(applicationContext)
                .loadSplashAd(adslot, object : TTAdNative.SplashAdListener {
                    override fun onError(errCode: Int, message: String) {
                        // Marking the ad as loaded even on failure stops the fallback from
                        // navigating again.
                        setAdLoaded(true)
                        XLog.d("穿山甲开屏广告message")
                        if (isFinishing) return
                        navigateToMain()
                    }

                    override fun onTimeout() {
                        setAdLoaded(true)
                        XLog.d("开屏广告加载超时")
                        if (isFinishing) return
                        navigateToMain()
                    }

                    override fun onSplashAdLoad(ad: TTSplashAd) {
                        setAdLoaded(true)
                        XLog.d("开屏广告请求成功")
                        val splashView = ad.splashView
                        if (isFinishing) return
                        if (splashView == null) {
                            navigateToMain()
                        } else {
                            // The container is cleared before the ad view is added, so only one ad
                            // view is shown.
                            findViewById<FrameLayout>(R.id.splash_container).removeAllViews()
                            findViewById<FrameLayout>(R.id.splash_container).addView(splashView)
                        }

                        // 埋点，上报开始浏览广告的时间戳
                        var startTime = System.currentTimeMillis()

                        ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                            override fun onAdClicked(view: View, type: Int) {
                                XLog.d("穿山甲开屏广告 - 点击回调")
                            }

                            override fun onAdShow(view: View, type: Int) {
                                XLog.d("穿山甲开屏广告 - 展示回调")
                                // 埋点，上报开始浏览广告的时间戳
                                startTime = System.currentTimeMillis()
                            }

                            // Skipping leaves at once, then records the skip event and the viewing
                            // time.
                            override fun onAdSkip() {
                                XLog.d("穿山甲开屏广告 - 点击跳过时回调")
                                navigateToMain()

                                // 事件埋点
                                trackEvent("skip_ad_click")

                                // 上报广告浏览时间以及相关信息
                                reportAdBrowseTime(startTime)
                            }

                            override fun onAdTimeOver() {
                                XLog.d("穿山甲开屏广告 - 广告播放时间结束 . 超时倒计时结束")

                                // 上报广告浏览时间以及相关信息
                                reportAdBrowseTime(startTime)

                                // 跳转到主界面
                                navigateToMain()
                            }

                        })

                        // 4：下载类广告
                        if (ad.interactionType == 4) {
                            ad.setDownloadListener(AppDownloadListener()) // 注册下载监听器
                        }
                    }
                }  // 设置SplashAdListener

                    , splashTimeout)
                }

         /**
          * Passed to loadSplashAd as its timeout argument.
          */
         private val splashTimeout = 4000

        /**
         * 上报广告浏览时间
         * @param startTime 广告开始展示的时间截, 通过当前系统时间毫秒数差值计算浏览时间
         */
        fun reportAdBrowseTime(startTime: Long) {
            XLog.d("埋点，上报看广告时间")
            // Integer division drops the fraction, so 5300 ms is reported as 5 and anything under
            // one second as 0.
            val browseTime = (System.currentTimeMillis() - startTime) / 1000
            trackEvent("splash_ad_page_scanning") {
                put("ad_browse_time", browseTime)
                val userInfo = UserManager.getUserInfoOrDefault()
                // The phone number is added to the event only when it is non-empty.
                if (!TextUtils.isEmpty(userInfo.mobileNo)) {
                    put("tel", userInfo.mobileNo)
                }
            }
        }

        /**
         * Becomes true once the activity stops, for example when an ad click opens another screen.
         */
        private var wasStopped = false

        override fun onResume() {
            // Coming back to the splash after any stop opens the main screen instead of resuming
            // the ad.
            if (wasStopped) {
                //广告从后台切回来
                navigateToMain()
            }
            super.onResume()
        }

        override fun onStop() {
            super.onStop()
            wasStopped = true
        }

        /**
         * Registered only for ads with interaction type 4; it records the first active download in
         * hasShow, and its other callbacks do nothing.
         */
        class AppDownloadListener : TTAppDownloadListener {
                private var hasShow = false
                override fun onIdle() {
                }

                override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                    if (!hasShow) {
                        hasShow = true
                    }
                }

                override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                }

                override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                }

                override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {

                }

                override fun onInstalled(fileName: String, appName: String) {
                }
            }
    }
