/*
 * Exposes the main navigation graph's actions under this screen's own directions class, and every
 * factory simply forwards to the main graph's directions object without adding anything. Callers
 * therefore get the same action ids and arguments that the main graph defines. Any change to a
 * main graph action's parameters must be repeated here.
 */
package com.alberix.huilaidian.merchant.fragments.uniapp

import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.MainGraphDirections as MainNavDirections
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit

class UniFragmentDirections private constructor() {
    companion object {
        fun actionLoginGraph(): NavDirections = MainNavDirections.actionLoginGraph()

        fun actionHomeToTransFlowGraph(): NavDirections = MainNavDirections.actionHomeToTransFlowGraph()

        fun actionHomeToTransSumGraph(): NavDirections = MainNavDirections.actionHomeToTransSumGraph()

        fun actionHomeToPayB2CInputFragment(): NavDirections = MainNavDirections.actionHomeToPayB2CInputFragment()

        fun actionToDevBalanceGraph(): NavDirections = MainNavDirections.actionToDevBalanceGraph()

        /**
         * Only url is required; title, isVoid and taEvent fall back to null, false and null here
         * before they are forwarded.
         */
        fun actionGlobalWebViewFragment(
                url: String,
                title: String? = null,
                isVoid: Boolean = false,
                taEvent: String? = null,
        ): NavDirections = MainNavDirections.actionGlobalWebViewFragment(url, title, isVoid, taEvent)

        /**
         * backDestination has no default, so each caller must pass it explicitly, though null is
         * accepted.
         */
        fun actionGlobalModifyPasswordFragment(backDestination: String?): NavDirections = MainNavDirections.actionGlobalModifyPasswordFragment(backDestination)

        fun actionGlobalMsgDetailWebFragment(): NavDirections = MainNavDirections.actionGlobalMsgDetailWebFragment()

        /**
         * These defaults mirror the ones in UniFragmentArgs, so a call with no arguments forwards
         * hashType base64 and path pages/index/index.
         */
        fun actionGlobalUniFragment(
                appId: String? = null,
                version: String? = null,
                appName: String? = null,
                wgtDownloadUrlBase64: String? = null,
                imageUrl: String? = null,
                hashType: String? = "base64",
                path: String? = "pages/index/index",
        ): NavDirections = MainNavDirections.actionGlobalUniFragment(
                appId = appId,
                version = version,
                appName = appName,
                wgtDownloadUrlBase64 = wgtDownloadUrlBase64,
                imageUrl = imageUrl,
                hashType = hashType,
                path = path
        )

        /**
         * imageUrl is the only required value; pageUrl and advertId default to null.
         */
        fun actionStartupAdFragment(
                imageUrl: String,
                pageUrl: String? = null,
                advertId: String? = null,
        ): NavDirections = MainNavDirections.actionStartupAdFragment(imageUrl, pageUrl, advertId)

        fun actionToVoiceAndMessageSettingsFragment(): NavDirections = MainNavDirections.actionToVoiceAndMessageSettingsFragment()

        fun actionToSubsidiesLimitListFragment(): NavDirections = MainNavDirections.actionToSubsidiesLimitListFragment()

        /**
         * subsidiesLimit defaults to null, so the call needs no argument.
         */
        fun actionToSubsidiesLimitDetailFragment(subsidiesLimit: SubsidyLimit? = null): NavDirections =
                MainNavDirections.actionToSubsidiesLimitDetailFragment(subsidiesLimit)
    }
}
