/*
 * Offers every navigation action for the subsidies limit detail screen as a companion function
 * that hands its arguments straight to MainNavDirections. Callers here can then use these actions
 * without referring to the main graph class. The private constructor prevents instances, so only
 * the companion is used.
 */
package com.alberix.huilaidian.merchant.fragments.subsidieslimit

import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.MainNavDirections
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit

class SubsidiesLimitDetailFragmentDirections private constructor() {
    companion object {
        fun actionLoginGraph(): NavDirections = MainNavDirections.actionLoginGraph()

        fun actionHomeToTransFlowGraph(): NavDirections = MainNavDirections.actionHomeToTransFlowGraph()

        fun actionHomeToTransSumGraph(): NavDirections = MainNavDirections.actionHomeToTransSumGraph()

        fun actionHomeToPayB2CInputFragment(): NavDirections = MainNavDirections.actionHomeToPayB2CInputFragment()

        fun actionToDevBalanceGraph(): NavDirections = MainNavDirections.actionToDevBalanceGraph()

        /**
         * url is the only required argument. title and taEvent default to null and isVoid to false
         * before they are passed on.
         */
        fun actionGlobalWebViewFragment(url: String, title: String? = null, isVoid: Boolean = false, taEvent: String? = null): NavDirections = MainNavDirections.actionGlobalWebViewFragment(url, title, isVoid, taEvent)

        fun actionGlobalModifyPasswordFragment(backDestination: String?): NavDirections = MainNavDirections.actionGlobalModifyPasswordFragment(backDestination)

        fun actionGlobalMsgDetailWebFragment(): NavDirections = MainNavDirections.actionGlobalMsgDetailWebFragment()

        /**
         * Every parameter is optional. hashType defaults to base64 and path to pages/index/index
         * unless the caller overrides them.
         */
        fun actionGlobalUniFragment(appId: String? = null, version: String? = null, appName: String? = null, wgtDownloadUrlBase64: String? = null, imageUrl: String? = null, hashType: String? = "base64", path: String? = "pages/index/index"): NavDirections = MainNavDirections.actionGlobalUniFragment(appId, version, appName, wgtDownloadUrlBase64, imageUrl, hashType, path)

        fun actionStartupAdFragment(imageUrl: String, pageUrl: String? = null, advertId: String? = null): NavDirections = MainNavDirections.actionStartupAdFragment(imageUrl, pageUrl, advertId)

        fun actionToVoiceAndMessageSettingsFragment(): NavDirections = MainNavDirections.actionToVoiceAndMessageSettingsFragment()

        fun actionToSubsidiesLimitListFragment(): NavDirections = MainNavDirections.actionToSubsidiesLimitListFragment()

        /**
         * subsidiesLimit defaults to null, which matches the nullable argument held by
         * SubsidiesLimitDetailFragmentArgs.
         */
        fun actionToSubsidiesLimitDetailFragment(subsidiesLimit: SubsidyLimit? = null): NavDirections = MainNavDirections.actionToSubsidiesLimitDetailFragment(subsidiesLimit)
    }
}
