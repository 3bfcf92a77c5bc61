/*
 * Lists the navigation actions that can start from the subsidy-limit page. Each function forwards
 * its arguments unchanged to the MainNavDirections function of the same name. The private
 * constructor leaves only the companion functions to call. Default values belong to these
 * wrappers: hashType is "base64" and path is "pages/index/index" for the uni fragment. title,
 * taEvent, appId and similar optional values default to null. The page fragment itself navigates
 * to the detail screen by action id and does not use these.
 */
package com.alberix.huilaidian.merchant.fragments.subsidieslimit

import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.MainNavDirections
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit

class SubsidiesLimitPageFragmentDirections private constructor() {
  companion object {
    fun actionLoginGraph(): NavDirections = MainNavDirections.actionLoginGraph()

    fun actionHomeToTransFlowGraph(): NavDirections = MainNavDirections.actionHomeToTransFlowGraph()

    fun actionHomeToTransSumGraph(): NavDirections = MainNavDirections.actionHomeToTransSumGraph()

    fun actionHomeToPayB2CInputFragment(): NavDirections =
        MainNavDirections.actionHomeToPayB2CInputFragment()

    fun actionToDevBalanceGraph(): NavDirections = MainNavDirections.actionToDevBalanceGraph()

    /**
     * url is required; isVoid defaults to false and the other two values default to null.
     */
    fun actionGlobalWebViewFragment(
      url: String,
      title: String? = null,
      isVoid: Boolean = false,
      taEvent: String? = null
    ): NavDirections = MainNavDirections.actionGlobalWebViewFragment(url, title, isVoid, taEvent)

    /**
     * backDestination has no default and may be null.
     */
    fun actionGlobalModifyPasswordFragment(backDestination: String?): NavDirections =
        MainNavDirections.actionGlobalModifyPasswordFragment(backDestination)

    fun actionGlobalMsgDetailWebFragment(): NavDirections =
        MainNavDirections.actionGlobalMsgDetailWebFragment()

    fun actionGlobalUniFragment(
      appId: String? = null,
      version: String? = null,
      appName: String? = null,
      wgtDownloadUrlBase64: String? = null,
      imageUrl: String? = null,
      hashType: String? = "base64",
      path: String? = "pages/index/index"
    ): NavDirections = MainNavDirections.actionGlobalUniFragment(appId,
        version, appName, wgtDownloadUrlBase64, imageUrl, hashType, path)

    /**
     * Only imageUrl is required.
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
     * Unlike the fragment's click handler, this wrapper also accepts a null SubsidyLimit.
     */
    fun actionToSubsidiesLimitDetailFragment(subsidiesLimit: SubsidyLimit? = null): NavDirections =
        MainNavDirections.actionToSubsidiesLimitDetailFragment(subsidiesLimit)
  }
}
