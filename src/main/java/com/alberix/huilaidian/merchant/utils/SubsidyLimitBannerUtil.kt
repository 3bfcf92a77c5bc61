/*
 * Sets up a Banner of SubsidyLimit pages. The public entry point creates an empty adapter and
 * chooses the caller's page listener or a default one. It then hands both to the private
 * initBanner, which chains the adapter, fragment lifecycle, auto-looping, rounded corners and the
 * listener. Last comes initBannerIndicator, which styles the page dots.
 */
package com.alberix.huilaidian.merchant.utils

import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.listener.OnPageChangeListener

/**
 * 初始化Banner
 */
fun Banner<SubsidyLimit,SubsidyLimitAdapter>.initSubsidyLimitBanner(localFragment: Fragment, onBannerPageChangeListener: OnPageChangeListener?=null) {
    // The adapter starts with an empty list, so the banner has no pages when this setup finishes.
    val adsAdapter = SubsidyLimitAdapter(listOf())
    // A caller-supplied listener replaces the default one entirely; the default is built only when
    // the argument is null.
    val changeListener: OnPageChangeListener = onBannerPageChangeListener ?: object : OnPageChangeListener {
              var isDragFlag = false
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                val data = adapter.getData(position)

            }

            override fun onPageScrollStateChanged(state: Int) {
                // The flag is true from the start of a drag until scrolling returns to idle; the
                // settling state leaves it unchanged.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    isDragFlag = true
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    isDragFlag = false
                }
            }

        }
    initBanner(adsAdapter, localFragment,changeListener)
}


/**
 * 初始化Banner
 */
private fun Banner<SubsidyLimit, SubsidyLimitAdapter>.initBanner(
    adAdapter: SubsidyLimitAdapter,
    owner: LifecycleOwner,
    listener: OnPageChangeListener
) {

    //banner相关设置
    val roundRadius=8f.dp
    // Each setter returns the banner, so the settings chain; the lifecycle owner is the fragment
    // passed to initSubsidyLimitBanner.
    this.setAdapter(adAdapter)
        .addBannerLifecycleObserver(owner)
        .isAutoLoop(true)
        .setBannerRound(roundRadius)
        .addOnPageChangeListener(listener)

    //设置初始化分页指示器
    initBannerIndicator()
}


/**
 * 初始化Banner分页指示器
 */
fun Banner<SubsidyLimit, SubsidyLimitAdapter>.initBannerIndicator() {
    // Normal and selected widths are equal, so the selected dot differs only by color; the normal
    // width also sets the gap between dots.
    val indicatorHeight=6.dpInt
    val indicatorWidthUNormal=6.dpInt
    val indicatorWidthSelected=6.dpInt
    // Despite its name, this value goes into the fourth (bottom) slot of Margins.
    val topMargin=15.dpInt
    setIndicator(AdsIndicator(context), true)
        .setIndicatorRadius(6.dpInt)
        .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        .setIndicatorNormalColor(Color.parseColor("#ffE5E5E5"))
        .setIndicatorSelectedColor(Color.parseColor("#ff5E60C7"))
        .setIndicatorHeight(indicatorHeight)
        .setIndicatorWidth(indicatorWidthUNormal, indicatorWidthSelected)
        .setIndicatorSpace(indicatorWidthUNormal)
        .setIndicatorMargins(IndicatorConfig.Margins(0, 0, 0, topMargin))
}
