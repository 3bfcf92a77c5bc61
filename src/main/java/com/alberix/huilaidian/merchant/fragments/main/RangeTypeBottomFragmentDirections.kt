/*
 * Re-exports navigation actions from the main graph as static functions on this class, so callers
 * can build NavDirections without referring to MainNavDirections. Each function forwards its
 * arguments unchanged and returns the NavDirections that MainNavDirections builds. The private
 * constructor means the class is never instantiated, and callers use the companion functions
 * directly.
 */
package com.alberix.huilaidian.merchant.fragments.main

import androidx.navigation.NavDirections

import com.alberix.huilaidian.merchant.MainNavDirections
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit

class RangeTypeBottomFragmentDirections private constructor() {
    companion object {
        fun actionLoginGraph(): NavDirections =
            MainNavDirections.actionLoginGraph()

        fun actionHomeToTransFlowGraph(): NavDirections =
            MainNavDirections.actionHomeToTransFlowGraph()

        fun actionHomeToTransSumGraph(): NavDirections =
            MainNavDirections.actionHomeToTransSumGraph()

        fun actionHomeToPayB2CInputFragment(): NavDirections =
            MainNavDirections.actionHomeToPayB2CInputFragment()

        fun actionToDevBalanceGraph(): NavDirections =
            MainNavDirections.actionToDevBalanceGraph()

        /**
         * Only url is required. All four values are always passed on, so when a caller omits the
         * others, MainNavDirections receives these defaults: a null title, isVoid false and a null
         * taEvent.
         */
        fun actionGlobalWebViewFragment(
            url: String,
            title: String? = null,
            isVoid: Boolean = false,
            taEvent: String? = null
        ): NavDirections =
            MainNavDirections.actionGlobalWebViewFragment(url, title, isVoid, taEvent)

        fun actionGlobalModifyPasswordFragment(backDestination: String?): NavDirections =
            MainNavDirections.actionGlobalModifyPasswordFragment(backDestination)

        fun actionGlobalMsgDetailWebFragment(): NavDirections =
            MainNavDirections.actionGlobalMsgDetailWebFragment()

        /**
         * Every argument may be omitted. Because all seven are passed explicitly, an omitted
         * hashType reaches MainNavDirections as "base64" and an omitted path as
         * "pages/index/index", whatever defaults that class may declare.
         */
        fun actionGlobalUniFragment(
            appId: String? = null,
            version: String? = null,
            appName: String? = null,
            wgtDownloadUrlBase64: String? = null,
            imageUrl: String? = null,
            hashType: String? = "base64",
            path: String? = "pages/index/index"
        ): NavDirections = MainNavDirections.actionGlobalUniFragment(
            appId,
            version,
            appName,
            wgtDownloadUrlBase64,
            imageUrl,
            hashType,
            path
        )

        /**
         * imageUrl is the only required argument here; pageUrl and advertId default to null and
         * are forwarded as given.
         */
        fun actionStartupAdFragment(
            imageUrl: String,
            pageUrl: String? = null,
            advertId: String? = null
        ): NavDirections = MainNavDirections.actionStartupAdFragment(imageUrl, pageUrl, advertId)

        fun actionToVoiceAndMessageSettingsFragment(): NavDirections =
            MainNavDirections.actionToVoiceAndMessageSettingsFragment()

        fun actionToSubsidiesLimitListFragment(): NavDirections =
            MainNavDirections.actionToSubsidiesLimitListFragment()

        /**
         * The default is null, and it is forwarded unchanged to the subsidy-limit detail action.
         */
        fun actionToSubsidiesLimitDetailFragment(
            subsidiesLimit: SubsidyLimit? = null
        ): NavDirections = MainNavDirections.actionToSubsidiesLimitDetailFragment(subsidiesLimit)
    }
}
