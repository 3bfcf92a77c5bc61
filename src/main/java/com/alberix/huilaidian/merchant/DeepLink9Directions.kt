/*
 * Offers navigation actions as static-style calls, each of which forwards its arguments unchanged
 * to the matching MainGraphDirections function and returns that NavDirections. Several actions get
 * Kotlin default arguments here, so callers can leave out optional values.
 */
package com.alberix.huilaidian.merchant

import androidx.navigation.NavDirections

import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit

/**
 * The private constructor blocks instances, so every action is reached as
 * DeepLink9Directions.actionX() through the companion.
 */
class DeepLink9Directions private constructor() {
    companion object {
        fun actionLoginGraph(): NavDirections = MainGraphDirections.actionLoginGraph()

        fun actionHomeToTransFlowGraph(): NavDirections = MainGraphDirections.actionHomeToTransFlowGraph()

        fun actionHomeToTransSumGraph(): NavDirections = MainGraphDirections.actionHomeToTransSumGraph()

        fun actionHomeToPayB2CInputFragment(): NavDirections = MainGraphDirections.actionHomeToPayB2CInputFragment()

        fun actionToDevBalanceGraph(): NavDirections = MainGraphDirections.actionToDevBalanceGraph()

        /**
         * Only url is required; title and taEvent default to null and isVoid to false, and all
         * four pass through in the same order.
         */
        fun actionGlobalWebViewFragment(url: String, title: String? = null, isVoid: Boolean = false, taEvent: String? = null): NavDirections = MainGraphDirections.actionGlobalWebViewFragment(url, title, isVoid, taEvent)

        /**
         * backDestination is nullable but has no default, so each caller must pass it explicitly,
         * even when it is null.
         */
        fun actionGlobalModifyPasswordFragment(backDestination: String?): NavDirections = MainGraphDirections.actionGlobalModifyPasswordFragment(backDestination)

        fun actionGlobalMsgDetailWebFragment(): NavDirections = MainGraphDirections.actionGlobalMsgDetailWebFragment()

        /**
         * Calling this with only appId gives hashType "base64" and path "pages/index/index". An
         * explicit null overrides those defaults, because the parameters are nullable.
         */
        fun actionGlobalUniFragment(appId: String? = null, version: String? = null, appName: String? = null, wgtDownloadUrlBase64: String? = null, imageUrl: String? = null, hashType: String? = "base64", path: String? = "pages/index/index"): NavDirections = MainGraphDirections.actionGlobalUniFragment(appId, version, appName, wgtDownloadUrlBase64, imageUrl, hashType, path)

        /**
         * imageUrl is the one required argument here; pageUrl and advertId default to null.
         */
        fun actionStartupAdFragment(imageUrl: String, pageUrl: String? = null, advertId: String? = null): NavDirections = MainGraphDirections.actionStartupAdFragment(imageUrl, pageUrl, advertId)

        fun actionToVoiceAndMessageSettingsFragment(): NavDirections = MainGraphDirections.actionToVoiceAndMessageSettingsFragment()

        fun actionToSubsidiesLimitListFragment(): NavDirections = MainGraphDirections.actionToSubsidiesLimitListFragment()

        /**
         * A null subsidiesLimit, whether passed or defaulted, is forwarded as is.
         */
        fun actionToSubsidiesLimitDetailFragment(subsidiesLimit: SubsidyLimit? = null): NavDirections = MainGraphDirections.actionToSubsidiesLimitDetailFragment(subsidiesLimit)
    }
}
