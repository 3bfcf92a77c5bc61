/*
 * Provides navigation actions for UniTestFragment; each one passes its arguments unchanged to the
 * matching MainGraphDirections factory and returns the NavDirections it gets back. The class holds
 * no state. Default values are declared here, so a caller that leaves out an argument gets these
 * values. For example, actionGlobalUniFragment defaults hashType to "base64" and path to
 * "pages/index/index", which UniTestFragment overrides with "URLEncode" and an encoded path.
 */
package com.alberix.huilaidian.merchant.fragments.test

import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.MainGraphDirections as MainNavDirections
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit

/**
 * The private constructor blocks instances, so every action is reached through the companion.
 */
class UniTestFragmentDirections private constructor() {
  companion object {
    /**
     * Actions with no parameters just delegate with an empty argument list.
     */
    fun actionLoginGraph(): NavDirections = MainNavDirections.actionLoginGraph()

    fun actionHomeToTransFlowGraph(): NavDirections = MainNavDirections.actionHomeToTransFlowGraph()

    fun actionHomeToTransSumGraph(): NavDirections = MainNavDirections.actionHomeToTransSumGraph()

    fun actionHomeToPayB2CInputFragment(): NavDirections =
        MainNavDirections.actionHomeToPayB2CInputFragment()

    fun actionToDevBalanceGraph(): NavDirections = MainNavDirections.actionToDevBalanceGraph()

    /**
     * 打开 Web 页面
     */
    fun actionGlobalWebViewFragment(
      url: String,
      title: String? = null,
      isVoid: Boolean = false,
      taEvent: String? = null,
    ): NavDirections =
        MainNavDirections.actionGlobalWebViewFragment(url, title, isVoid, taEvent)

    /**
     * 密码修改页面
     */
    fun actionGlobalModifyPasswordFragment(backDestination: String?): NavDirections =
        MainNavDirections.actionGlobalModifyPasswordFragment(backDestination)

    /**
     * 消息详情 Web 页面
     */
    fun actionGlobalMsgDetailWebFragment(): NavDirections =
        MainNavDirections.actionGlobalMsgDetailWebFragment()

    /**
     * UniMP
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
    appId, version, appName, wgtDownloadUrlBase64, imageUrl,
      hashType, path)

    /**
     * imageUrl is required, while pageUrl and advertId default to null when left out.
     */
    fun actionStartupAdFragment(
      imageUrl: String,
      pageUrl: String? = null,
      advertId: String? = null,
    ): NavDirections = MainNavDirections.actionStartupAdFragment(imageUrl, pageUrl, advertId)

    fun actionToVoiceAndMessageSettingsFragment(): NavDirections =
        MainNavDirections.actionToVoiceAndMessageSettingsFragment()

    /**
     * 服务补贴列表
     */
    fun actionToSubsidiesLimitListFragment(): NavDirections =
        MainNavDirections.actionToSubsidiesLimitListFragment()

    /**
     * 服务补贴详情
     */
    fun actionToSubsidiesLimitDetailFragment(subsidiesLimit: SubsidyLimit? = null):
        NavDirections = MainNavDirections.actionToSubsidiesLimitDetailFragment(subsidiesLimit)
  }
}
