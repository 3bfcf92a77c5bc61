package com.alberix.huilaidian.merchant.utils

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.ads.AdsDetail
import com.alberix.huilaidian.merchant.clickTrack
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

/**
 * Opens the page an advert's link names: "native://…/uniapp?appId=…&version=…&appName=…&downloadUrl=…"
 * the mini-program (UniFragment), an http(s) link the web page; any other link does nothing.
 */
fun NavController.navigateFromUrl(url: String) {
    val uri = Uri.parse(url)
    when {
        uri.scheme == "native" && uri.path == "/uniapp" -> navigate(R.id.action_global_uniFragment, Bundle().apply {
            putString("appId", uri.getQueryParameter("appId"))
            putString("version", uri.getQueryParameter("version"))
            putString("appName", uri.getQueryParameter("appName"))
            putString("wgtDownloadUrlBase64", uri.getQueryParameter("downloadUrl"))
            putString("imageUrl", uri.getQueryParameter("imageUrl"))
            putString("hashType", uri.getQueryParameter("hashType") ?: "base64")
            putString("path", uri.getQueryParameter("path") ?: "pages/index/index")
        })
        uri.scheme == "http" || uri.scheme == "https" ->
            navigate(R.id.action_global_webViewFragment, Bundle().apply { putString("url", url) })
    }
}

@JvmName("navigateControllerFromUrl")
fun navigateFromUrl(navController: NavController, url: String) = navController.navigateFromUrl(url)

/**
 * The home advert banner: AdAdapter slides that follow [fragment]'s lifecycle; a tap records the
 * click and opens the advert's page.
 */
fun initAdvertBanner(banner: Banner<AdsDetail, AdAdapter>, fragment: Fragment) {
    banner.setAdapter(AdAdapter(emptyList()))
        .addBannerLifecycleObserver(fragment)
        .setIndicator(CircleIndicator(banner.context))
        .setOnBannerListener(OnBannerListener<AdsDetail> { data, _ ->
            data.clickTrack()
            fragment.findNavController().navigateFromUrl(data.adsFlowUrl ?: "")
        })
}

/** [initAdvertBanner] called on the banner a layout holds. */
@Suppress("UNCHECKED_CAST")
@JvmName("initAdvertBannerOf")
fun Banner<AdsDetail, *>.initAdvertBanner(fragment: Fragment) = initAdvertBanner(this as Banner<AdsDetail, AdAdapter>, fragment)
