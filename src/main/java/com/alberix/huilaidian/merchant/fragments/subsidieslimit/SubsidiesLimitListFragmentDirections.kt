/*
 * Gives this screen its own entry points for app-wide navigation actions. Each function passes its
 * arguments unchanged to the MainNavDirections function of the same name and returns that
 * function's NavDirections. The class has no state; its private constructor leaves the companion
 * functions as the only way to use it.
 */
package com.alberix.huilaidian.merchant.fragments.subsidieslimit

import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.MainNavDirections
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit

class SubsidiesLimitListFragmentDirections private constructor() {
  companion object {
    public fun actionLoginGraph(): NavDirections = MainNavDirections.actionLoginGraph()
 
    public fun actionHomeToTransFlowGraph(): NavDirections =
        MainNavDirections.actionHomeToTransFlowGraph()
 
    public fun actionHomeToTransSumGraph(): NavDirections =
        MainNavDirections.actionHomeToTransSumGraph()
 
    public fun actionHomeToPayB2CInputFragment(): NavDirections =
        MainNavDirections.actionHomeToPayB2CInputFragment()
 
    public fun actionToDevBalanceGraph(): NavDirections =
        MainNavDirections.actionToDevBalanceGraph()
 
    /**
     * The url is required. Title, void flag and event name default to null, false and null when
     * omitted.
     */
    public fun actionGlobalWebViewFragment(
      url: String,
      title: String? = null,
      isVoid: Boolean = false,
      taEvent: String? = null
    ): NavDirections = MainNavDirections.actionGlobalWebViewFragment(url, title, isVoid, taEvent)
 
    public fun actionGlobalModifyPasswordFragment(backDestination: String?): NavDirections =
        MainNavDirections.actionGlobalModifyPasswordFragment(backDestination)
 
    public fun actionGlobalMsgDetailWebFragment(): NavDirections =
        MainNavDirections.actionGlobalMsgDetailWebFragment()
 
    /**
     * Every argument is optional. hashType and path default to the fixed strings shown; the other
     * arguments default to null.
     */
    public fun actionGlobalUniFragment(
      appId: String? = null,
      version: String? = null,
      appName: String? = null,
      wgtDownloadUrlBase64: String? = null,
      imageUrl: String? = null,
      hashType: String? = "base64",
      path: String? = "pages/index/index"
    ): NavDirections = MainNavDirections.actionGlobalUniFragment(appId, version, appName,
        wgtDownloadUrlBase64, imageUrl, hashType, path)
 
    /**
     * Only imageUrl is required. The page link and advert id default to null.
     */
    public fun actionStartupAdFragment(
      imageUrl: String,
      pageUrl: String? = null,
      advertId: String? = null
    ): NavDirections = MainNavDirections.actionStartupAdFragment(imageUrl, pageUrl, advertId)
 
    public fun actionToVoiceAndMessageSettingsFragment(): NavDirections =
        MainNavDirections.actionToVoiceAndMessageSettingsFragment()
 
    public fun actionToSubsidiesLimitListFragment(): NavDirections =
        MainNavDirections.actionToSubsidiesLimitListFragment()
 
    /**
     * Passing no SubsidyLimit forwards null as the detail argument.
     */
    public fun actionToSubsidiesLimitDetailFragment(subsidiesLimit: SubsidyLimit? = null,
        ): NavDirections = MainNavDirections.actionToSubsidiesLimitDetailFragment(subsidiesLimit)
  }
}
