/*
 * Gives this destination the graph-wide navigation actions. Every function passes its arguments
 * unchanged to the matching MainNavDirections factory and returns that factory's NavDirections, so
 * code in this screen can use the same actions as any other screen. The private constructor leaves
 * the companion object as the only way in.
 */
package com.alberix.huilaidian.merchant.fragments.msg

import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit
import com.alberix.huilaidian.merchant.MainNavDirections

class MsgDetailWebFragmentDirections private constructor() {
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
     * Only url is required. When omitted, title becomes null, isVoid becomes false and taEvent
     * becomes null, and each is forwarded as given.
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
     * Every argument is optional. Unless supplied, hashType is "base64", path is
     * "pages/index/index" and the rest are null.
     */
    fun actionGlobalUniFragment(
      appId: String? = null,
      version: String? = null,
      appName: String? = null,
      wgtDownloadUrlBase64: String? = null,
      imageUrl: String? = null,
      hashType: String? = "base64",
      path: String? = "pages/index/index"
    ): NavDirections =
        MainNavDirections.actionGlobalUniFragment(appId, version, appName, wgtDownloadUrlBase64,
        imageUrl, hashType, path)

    /**
     * imageUrl is required, while pageUrl and advertId default to null.
     */
    fun actionStartupAdFragment(
      imageUrl: String,
      pageUrl: String? = null,
      advertId: String? = null
    ): NavDirections =
        MainNavDirections.actionStartupAdFragment(imageUrl, pageUrl, advertId)

    fun actionToVoiceAndMessageSettingsFragment(): NavDirections =
        MainNavDirections.actionToVoiceAndMessageSettingsFragment()

    fun actionToSubsidiesLimitListFragment(): NavDirections =
        MainNavDirections.actionToSubsidiesLimitListFragment()

    /**
     * The limit defaults to null and is forwarded unchanged.
     */
    fun actionToSubsidiesLimitDetailFragment(subsidiesLimit: SubsidyLimit? = null): NavDirections =
        MainNavDirections.actionToSubsidiesLimitDetailFragment(subsidiesLimit)
  }
}
