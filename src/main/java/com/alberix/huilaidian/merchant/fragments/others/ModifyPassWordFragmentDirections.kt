/*
 * Exposes the navigation actions reachable from the modify-password screen, each forwarding its
 * arguments unchanged to the matching MainNavDirections factory. Callers here get the app-wide
 * actions without going through MainNavDirections themselves. Defaults are declared here and
 * always passed on explicitly, so changing a default in MainNavDirections alone would not change
 * what these methods send. The private constructor leaves the companion object as the only entry
 * point.
 */
package com.alberix.huilaidian.merchant.fragments.others

import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.MainNavDirections
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit

public class ModifyPassWordFragmentDirections private constructor() {
  public companion object {
    public fun actionLoginGraph(): NavDirections =
        MainNavDirections.actionLoginGraph()

    public fun actionHomeToTransFlowGraph(): NavDirections =
        MainNavDirections.actionHomeToTransFlowGraph()

    public fun actionHomeToTransSumGraph(): NavDirections =
        MainNavDirections.actionHomeToTransSumGraph()

    public fun actionHomeToPayB2CInputFragment(): NavDirections =
        MainNavDirections.actionHomeToPayB2CInputFragment()

    public fun actionToDevBalanceGraph(): NavDirections =
        MainNavDirections.actionToDevBalanceGraph()

    /**
     * url is required, while title, isVoid and taEvent fall back to null, false and null when the
     * caller leaves them out.
     */
    public fun actionGlobalWebViewFragment(
        url: String,
      title: String? = null,
      isVoid: Boolean = false,
      taEvent: String? = null
    ): NavDirections = MainNavDirections.actionGlobalWebViewFragment(url, title, isVoid,
        taEvent)

    /**
     * backDestination has no default, so callers must pass it even when it is null;
     * ModifyPassWordFragmentArgs.fromBundle rejects a Bundle that lacks that key.
     */
    public fun actionGlobalModifyPasswordFragment(backDestination: String?): NavDirections =
        MainNavDirections.actionGlobalModifyPasswordFragment(backDestination)

    public fun actionGlobalMsgDetailWebFragment(): NavDirections =
        MainNavDirections.actionGlobalMsgDetailWebFragment()

    /**
     * Every argument is optional; hashType defaults to "base64" and path to "pages/index/index",
     * and both are sent on unless the caller overrides them.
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
     * imageUrl is required, while pageUrl and advertId become null when omitted.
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

    public fun actionToSubsidiesLimitDetailFragment(subsidiesLimit: SubsidyLimit? = null):
        NavDirections = MainNavDirections.actionToSubsidiesLimitDetailFragment(subsidiesLimit)
  }
}
