/*
 * Gives the guide screen a fixed set of navigation actions, each of which forwards straight to the
 * MainNavDirections factory of the same name. Arguments are passed through unchanged, and callers
 * get the optional parameters' defaults declared here.
 */
package com.alberix.huilaidian.merchant.fragments

import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.MainNavDirections
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit

/**
 * The private constructor means the class cannot be instantiated, so actions are reached only
 * through the companion object.
 */
class AppGuideFragmentDirections private constructor() {
  companion object {
    fun actionLoginGraph(): NavDirections = MainNavDirections.actionLoginGraph()

    fun actionHomeToTransFlowGraph(): NavDirections =
        MainNavDirections.actionHomeToTransFlowGraph()

    fun actionHomeToTransSumGraph(): NavDirections = MainNavDirections.actionHomeToTransSumGraph()

    fun actionHomeToPayB2CInputFragment(): NavDirections =
        MainNavDirections.actionHomeToPayB2CInputFragment()

    fun actionToDevBalanceGraph(): NavDirections = MainNavDirections.actionToDevBalanceGraph()

    /**
     * Only url is required. If omitted, title and taEvent are passed as null and isVoid as false.
     */
    fun actionGlobalWebViewFragment(
        url: String,
        title: String? = null,
        isVoid: Boolean = false,
        taEvent: String? = null
    ): NavDirections = MainNavDirections.actionGlobalWebViewFragment(url, title, isVoid, taEvent)

    fun actionGlobalModifyPasswordFragment(backDestination: String?): NavDirections =
        MainNavDirections.actionGlobalModifyPasswordFragment(backDestination)

    fun actionGlobalMsgDetailWebFragment(): NavDirections =
        MainNavDirections.actionGlobalMsgDetailWebFragment()

    /**
     * Every argument is optional. If omitted, hashType is passed as "base64", path as
     * "pages/index/index", and the rest as null.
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
      appId, version, appName, wgtDownloadUrlBase64,
      imageUrl, hashType, path
    )

    /**
     * imageUrl is required. pageUrl and advertId are passed as null unless given.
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
     * Passes null when no SubsidyLimit is supplied.
     */
    fun actionToSubsidiesLimitDetailFragment(subsidiesLimit: SubsidyLimit? = null):
        NavDirections = MainNavDirections.actionToSubsidiesLimitDetailFragment(subsidiesLimit)
  }
}
