/*
 * Collects the navigation actions reachable from the splash screen. Each companion function
 * forwards its arguments unchanged to the matching action on MainNavDirections.factory and returns
 * that NavDirections, so these global routes are shared with other screens. A caller passes the
 * result to a NavController, and the defaults declared here only apply when the caller omits an
 * argument.
 */
package com.alberix.huilaidian.merchant.fragments

import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.MainNavDirections
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit

/**
 * The private constructor leaves the companion object as the only entry point, so callers write
 * SplashFragmentDirections.actionLoginGraph() and never build an instance.
 */
class SplashFragmentDirections private constructor() {
  companion object {
    fun actionLoginGraph(): NavDirections = MainNavDirections.factory.actionLoginGraph()

    fun actionHomeToTransFlowGraph(): NavDirections =
        MainNavDirections.factory.actionHomeToTransFlowGraph()

    fun actionHomeToTransSumGraph(): NavDirections =
        MainNavDirections.factory.actionHomeToTransSumGraph()

    fun actionHomeToPayB2CInputFragment(): NavDirections =
        MainNavDirections.factory.actionHomeToPayB2CInputFragment()

    fun actionToDevBalanceGraph(): NavDirections = MainNavDirections.factory.actionToDevBalanceGraph()

    /**
     * Only url is required; omitting the rest passes a null title, isVoid false and a null taEvent
     * to the factory.
     */
    fun actionGlobalWebViewFragment(
      url: String,
      title: String? = null,
      isVoid: Boolean = false,
      taEvent: String? = null
    ): NavDirections = MainNavDirections.factory.actionGlobalWebViewFragment(url = url, title = title,
      isVoid = isVoid, taEvent = taEvent)

    /**
     * backDestination has no default, so every caller must state it, even when it is null.
     */
    fun actionGlobalModifyPasswordFragment(backDestination: String?): NavDirections =
        MainNavDirections.factory.actionGlobalModifyPasswordFragment(backDestination = backDestination)

    fun actionGlobalMsgDetailWebFragment(): NavDirections =
        MainNavDirections.factory.actionGlobalMsgDetailWebFragment()

    /**
     * hashType and path default to non-null strings, so omitting them differs from passing null,
     * which forwards null and overrides those defaults.
     */
    fun actionGlobalUniFragment(
      appId: String? = null,
      version: String? = null,
      appName: String? = null,
      wgtDownloadUrlBase64: String? = null,
      imageUrl: String? = null,
      hashType: String? = "base64",
      path: String? = "pages/index/index"
    ): NavDirections = MainNavDirections.factory.actionGlobalUniFragment(appId = appId, version =
      version, appName = appName, wgtDownloadUrlBase64 = wgtDownloadUrlBase64, imageUrl = imageUrl,
      hashType = hashType, path = path)

    /**
     * imageUrl is required because StartupAdFragmentArgs.fromBundle rejects a missing or null
     * imageUrl; pageUrl and advertId may be left out.
     */
    fun actionStartupAdFragment(
      imageUrl: String,
      pageUrl: String? = null,
      advertId: String? = null
    ): NavDirections = MainNavDirections.factory.actionStartupAdFragment(imageUrl = imageUrl, pageUrl =
      pageUrl, advertId = advertId)

    fun actionToVoiceAndMessageSettingsFragment(): NavDirections =
        MainNavDirections.factory.actionToVoiceAndMessageSettingsFragment()

    fun actionToSubsidiesLimitListFragment(): NavDirections =
        MainNavDirections.factory.actionToSubsidiesLimitListFragment()

    /**
     * subsidiesLimit defaults to null, so the detail action can be built with no selected limit.
     */
    fun actionToSubsidiesLimitDetailFragment(subsidiesLimit: SubsidyLimit? = null): NavDirections =
        MainNavDirections.factory.actionToSubsidiesLimitDetailFragment(subsidiesLimit = subsidiesLimit)
  }
}
