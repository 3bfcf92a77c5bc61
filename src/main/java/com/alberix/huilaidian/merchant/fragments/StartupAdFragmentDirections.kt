/*
 * Lists the navigation actions reachable from the startup ad screen, mirroring the set offered to
 * the splash screen. Every companion function hands its arguments straight to the same-named
 * action on MainNavDirections.factory and returns the resulting NavDirections, so all routes here
 * are global actions. The defaults declared below take effect only when the caller leaves an
 * argument out.
 */
package com.alberix.huilaidian.merchant.fragments

import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.MainNavDirections
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit

/**
 * Not instantiable; actions are reached only through the companion object, e.g.
 * StartupAdFragmentDirections.actionToDevBalanceGraph().
 */
class StartupAdFragmentDirections private constructor() {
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
     * url must be given; title and taEvent default to null and isVoid to false before reaching the
     * factory.
     */
    fun actionGlobalWebViewFragment(
      url: String,
      title: String? = null,
      isVoid: Boolean = false,
      taEvent: String? = null
    ): NavDirections = MainNavDirections.factory.actionGlobalWebViewFragment(url = url, title = title,
      isVoid = isVoid, taEvent = taEvent)

    /**
     * No default is declared for backDestination, so callers have to pass it explicitly, null
     * included.
     */
    fun actionGlobalModifyPasswordFragment(backDestination: String?): NavDirections =
        MainNavDirections.factory.actionGlobalModifyPasswordFragment(backDestination = backDestination)

    fun actionGlobalMsgDetailWebFragment(): NavDirections =
        MainNavDirections.factory.actionGlobalMsgDetailWebFragment()

    /**
     * Every parameter is optional; hashType and path start as non-null strings, and an explicit
     * null replaces them rather than restoring the defaults.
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
     * Builds arguments that StartupAdFragmentArgs reads back, so imageUrl stays mandatory while
     * pageUrl and advertId may be omitted.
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
     * Leaving subsidiesLimit out forwards null to the detail action.
     */
    fun actionToSubsidiesLimitDetailFragment(subsidiesLimit: SubsidyLimit? = null): NavDirections =
        MainNavDirections.factory.actionToSubsidiesLimitDetailFragment(subsidiesLimit = subsidiesLimit)
  }
}
