/*
 * Builds the tracking properties for the advert carousel. Both events share the advert's id, name,
 * type and position, and a page change also records how the carousel scrolled.
 */
package com.alberix.huilaidian.merchant.utils

import com.alberix.huilaidian.merchant.apiservice.ads.AdsDetail
import org.json.JSONObject

/* 广告轮播的埋点属性 */

/** 点击第 position 张广告 */
fun AdsDetail.itemClickTrack(position: Int): JSONObject = adsTrack(position)

/** 轮播到第 position 张广告，scrollType 为“自动轮播”或“手动轮播” */
fun AdsDetail.pageSelectTrack(scrollType: String, position: Int): JSONObject = adsTrack(position).put("scroll_type", scrollType)

private fun AdsDetail.adsTrack(position: Int) = JSONObject()
    .put("id", adsId)
    .put("name", adsTitle)
    .put("type", adsType)
    .put("position", position)
