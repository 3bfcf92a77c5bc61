/*
 * Extends the Banner widget to set up an ad carousel that sends click and page-view tracking
 * events. initOpeManualBanner starts with an empty AdAdapter and chooses the click handler: the
 * caller's one, or a default that tracks the click event name with the item's click data. It
 * likewise chooses the caller's page listener, or a default that notes whether the current scroll
 * came from a drag. initBanner ties the banner to the fragment's lifecycle, turns off auto looping
 * and attaches both listeners. initBannerIndicator then styles the custom indicator.
 */
package com.alberix.huilaidian.merchant.utils

import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.alberix.huilaidian.merchant.apiservice.ads.AdsDetail
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener

fun Banner<AdsDetail, AdAdapter>.initOpeManualBanner(
    localFragment: Fragment,
    opeManualBrowserEventName: String? = null,
    opeManualClickEventName: String? = null,
    onBannerClickListener: ((data: AdsDetail, position: Int) -> Unit)? = null,
    onBannerPageChangeListener: OnPageChangeListener? = null,
) {
    val adAdapter = AdAdapter(emptyList())

    // When neither a handler nor a click event name is given, clicks do nothing.
    val onBannerClickListener1 = onBannerClickListener ?: { data, position ->
        opeManualClickEventName?.let {
            trackEvent(
                it,
                data.itemClickTrack(position)
            )
        }
    }

    val onBannerListener = object : OnBannerListener<AdsDetail> {
        override fun OnBannerClick(data: AdsDetail, position: Int) {
            onBannerClickListener1.invoke(data, position)
        }
    }

    // A supplied listener replaces this default entirely, so no page-view event is tracked in that
    // case.
    val onPageChangeListener = onBannerPageChangeListener ?: object : OnPageChangeListener {
        //是否是拖拽轮播图
        var isDragFlag: Boolean = false
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int,
        ) {
        }

        // 滚动状态改变
        override fun onPageScrollStateChanged(state: Int) {
            // In ViewPager terms 1 is dragging and 0 is idle; state 2 (settling) leaves the flag
            // unchanged, so a page that settles after a drag is still reported as manual.
            if (state == 1) {
                // 正在拖拽, 不允许轮播
                // 第一次向前拉动时也会执行1，离开时也会执行1， 但是0只在离开时执行一次
                isDragFlag = true
            } else if (state == 0) {
                // 拖拽停止了
                isDragFlag = false
            }
        }

        override fun onPageSelected(position: Int) {
            // Reads the item from the banner's current adapter, which is why the adapter is cast
            // rather than the local adAdapter being captured.
            val adsDetail = (this@initOpeManualBanner.adapter as AdAdapter).getData(position)
            // For example, if the page changes while no drag is in progress, the flag is false and
            // the reason is 自动轮播.
            val dragReason =
                if (!isDragFlag) "自动轮播" else "手动轮播"
            opeManualBrowserEventName?.let {
                trackEvent(
                    it,
                    adsDetail.pageSelectTrack(
                        dragReason,
                        position
                    )
                )
            }
        }
    }

    initBanner(adAdapter, localFragment, onBannerListener, onPageChangeListener)
}

private fun Banner<AdsDetail, AdAdapter>.initBanner(
    adAdapter: AdAdapter,
    owner: LifecycleOwner,
    onBannerListener: OnBannerListener<AdsDetail>,
    onPageChangeListener: OnPageChangeListener,
) {
    // 0f.dp sets a corner radius of zero.
    this.setAdapter(adAdapter).addBannerLifecycleObserver(owner)
        .isAutoLoop(false)
        .setBannerRound(0f.dp)
        .setOnBannerListener(onBannerListener).addOnPageChangeListener(onPageChangeListener)
    initBannerIndicator()
}


private fun Banner<AdsDetail, AdAdapter>.initBannerIndicator() {
    val indicatorHeight = 3.dpInt
    val indicatorWidth = 4.dpInt
    val indicatorNormalWidth = 10.dpInt
    // Used as the top margin of the indicator; 22dp is the bottom margin.
    val indicatorMargins = 304.dpInt
    val indicatorMarginBottom = 22.dpInt
    this.setIndicator(AdsIndicator(this.context), true)
        .setIndicatorRadius(0)
        .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        .setIndicatorNormalColor(
            Color.parseColor("#E9E9E9")
        )
        .setIndicatorSelectedColor(
            Color.parseColor("#5E60C7")
        )
        .setIndicatorHeight(indicatorHeight)
        // 设置指示器宽度
        .setIndicatorWidth(indicatorWidth, indicatorNormalWidth)
        // 设置间隔
        .setIndicatorSpace(indicatorWidth)
        .setIndicatorMargins(
            IndicatorConfig.Margins(
                0, indicatorMargins, 0, indicatorMarginBottom
            )
        )
}
