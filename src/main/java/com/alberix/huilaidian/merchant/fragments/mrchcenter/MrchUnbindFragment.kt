/*
 * Runs the merchant unbind flow inside a web page. The merchant number comes from the arguments,
 * the page triggers the unbind through an intercepted request, and MrchUnbindViewModel performs
 * it. On success the uni app SDK is notified, an event is recorded and the merchant graph closes;
 * on failure a dialog shows the message.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.fragments.common.WebViewFragment
import com.alberix.huilaidian.merchant.uni.module.uniBackSuccess
import com.alberix.huilaidian.merchant.utils.finishPage
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.trackEvent
import org.json.JSONObject

class MrchUnbindFragment : WebViewFragment() {
    /**
     * The view model lives in this fragment's own store, so no other fragment shares it.
     */
    private val viewModel by createViewModelLazy(
        MrchUnbindViewModel::class,
        { viewModelStore },
        null
    )
    private var mMrchNo: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // In-app entries (the merchant settings) pass the number as MrchUnbindFragmentArgs.
        mMrchNo = requireArguments().getString("mrchNo")

        // A JSON args string, when present, overrides mrchNo and copies its url into the arguments
        // under "url"; JSONObject.getString throws if either key is missing.
        val args = requireArguments().getString("args")
        if (args != null) {
            val json = JSONObject(args)
            mMrchNo = json.getString("mrchNo")
            requireArguments().putString("url", json.getString("url"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The result pair holds a success flag first and, second, the message shown on failure.
        viewModel.unbindResult.observe(viewLifecycleOwner, Observer {
            if (it.first) {
                UserManager.withApplication().uniAppSdk?.uniBackSuccess {}
                trackEvent("unbindMerchantEvent") {
                    """{"mrchId": "$mMrchNo"}"""
                }
                // the merchant is gone: its pages close too
                finishPage(R.id.mrch_graph)
            } else {
                popConfirmDialog(message = it.second)
            }
        })
    }

    /**
     * Back leaves the unbind page: the page-key route closes its activity, in the app the settings show.
     */
    override fun onBackPressed(): (OnBackPressedCallback) -> Unit = {
        finishPage(R.id.mrchUnbindFragment)
    }

    override fun onNativeRequestLoading(view: WebView?, uri: Uri): Boolean {
        val path = uri.path
        val action = uri.getQueryParameter("action")
        val remark = uri.getQueryParameter("remark")
        // Only a path containing "mrchcenter" with action=unbind is consumed by returning true.
        // The remark may be null, a missing merchant number is sent as an empty string, and other
        // requests fall through to the base class.
        if (path?.contains("mrchcenter") == true && action == "unbind") {
            viewModel.unbindMrch(mMrchNo ?: "", remark)
            return true
        }
        return super.onNativeRequestLoading(view, uri)
    }
}
