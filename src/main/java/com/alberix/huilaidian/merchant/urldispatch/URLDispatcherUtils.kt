/*
 * Turns a link into navigation or a callback: urlToPair picks the bean class by URL path, fills it
 * from the query through Gson and builds the argument bundle, then dispatchUrl navigates on a page
 * match or hands the bean to the listener when page is empty.
 */
package com.alberix.huilaidian.merchant.urldispatch

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import org.json.JSONObject

fun urlToPair(url: String): Pair<UrlBaseBean, Bundle> {
    val urlParams = Uri.parse(url)
    val queryObj = JSONObject()
    val queryParameterNames = urlParams.queryParameterNames
    val target = urlParams.path
    queryObj.put("path", urlParams.path)
    for (key in queryParameterNames) {
        queryObj.put(key, urlParams.getQueryParameter(key))
    }
    // Unknown or null paths fall back to UrlBaseBean, so page and action still parse.
    val urlBaseBean = target?.let { getUrlBeanMap()[it] } ?: UrlBaseBean::class.java

    // Query values go in as JSON strings, and the "path" key fills the bean's path field.
    val fromJson = Gson().fromJson(queryObj.toString(), urlBaseBean) as UrlBaseBean

    fromJson.uri = urlParams

    // When toBundle gives null, every query value but page and action goes in as a string, e.g.
    // ?page=detail&cashNo=7 gives cashNo "7".
    return Pair(fromJson, fromJson.toBundle() ?: Bundle().apply {
        for (key in queryParameterNames) {
            val value = urlParams.getQueryParameter(key)
            if (key != "page" && key != "action") {
                putString(key, value)
            }
        }
    })
}

fun Fragment.dispatchUrl(url: String, actionListener: ((UrlBaseBean) -> Unit) = {}) {
    val urlBeanPair = urlToPair(url)
    val urlBean = urlBeanPair.first

    if (urlBean.isPage()) {
        // Each pair whose name equals page navigates, so a repeated name navigates twice and no
        // match does nothing.
        for (pair in urlBean.getPageAndId()) {
            if (urlBean.page == pair.first) {
                findNavController().navigate(pair.second, urlBeanPair.second)
            }
        }
    } else {
        actionListener.invoke(urlBean)
    }
}

/**
 * The bean class for each link path; a path not listed here falls back to UrlBaseBean.
 */
fun getUrlBeanMap(): Map<String, Class<out UrlBaseBean>> = mapOf(
    UrlBaseBean.PATH to UrlBaseBean::class.java,
    MerchantUrlBean.PATH to MerchantUrlBean::class.java,
    SettleUrlBean.PATH to SettleUrlBean::class.java,
    SubsidyUrlBean.PATH to SubsidyUrlBean::class.java,
    GameMsgBean.PATH to GameMsgBean::class.java,
)
