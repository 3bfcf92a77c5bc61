/*
 * Builds the NavDirections objects the home screen hands to a NavController to move to other
 * screens. Moves without arguments wrap one R.id action in ActionOnlyNavDirections, which carries
 * an empty argument Bundle. Moves that need arguments, and several that need none, are forwarded
 * to MainNavDirections, so their action ids and Bundle keys come from there. Nothing is stored,
 * and each call returns a new object.
 */
package com.alberix.huilaidian.merchant.fragments.main

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.alberix.huilaidian.merchant.MainNavDirections
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit

/**
 * The private constructor leaves the companion functions as the only way in, so nothing here is
 * meant to be instantiated.
 */
class MainHomeFragmentDirections private constructor() {
  companion object {
    /**
     * Only the action id is fixed here. Which destination it reaches depends on the navigation
     * graph of the current destination, and NavController rejects an id that destination cannot
     * resolve.
     */
    fun actionDeviceGraph(): NavDirections = ActionOnlyNavDirections(R.id.action_device_graph)

    fun actionHomeFragmentToPaymentCodeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_paymentCodeFragment)

    fun actionHomeToBillsGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_home_to_bills_graph)

    fun actionOperatorGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_operator_graph)

    fun actionHomeToMrchBindFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_home_to_mrchBindFragment)

    fun actionHomeToSettleSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_home_to_settleSettingsFragment)

    fun actionHomeToTransFlowGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_home_to_trans_flow_graph)

    fun actionHomeToSettled0Graph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_home_to_settled0_graph)

    fun actionHomeToMsgCenterGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_home_to_msg_center_graph)

    fun actionToAppGuideFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_appGuideFragment)

    fun actionToTransRefundGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_transRefundGraph)

    fun actionToTestGraph(): NavDirections = ActionOnlyNavDirections(R.id.action_to_testGraph)

    fun actionHomeMrchGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_home_mrch_graph)

    fun actionToUniTest(): NavDirections = ActionOnlyNavDirections(R.id.action_to_uni_test)

    fun actionNavHomeFlagToSubsidiesGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_home_flag_to_subsidies_graph)

    /**
     * From here on, each function only forwards to MainNavDirections with the same arguments, so
     * changes to ids or argument keys belong there.
     */
    fun actionLoginGraph(): NavDirections = MainNavDirections.actionLoginGraph()

    fun actionHomeToTransSumGraph(): NavDirections = MainNavDirections.actionHomeToTransSumGraph()

    fun actionHomeToPayB2CInputFragment(): NavDirections = MainNavDirections.actionHomeToPayB2CInputFragment()

    fun actionToDevBalanceGraph(): NavDirections = MainNavDirections.actionToDevBalanceGraph()

    /**
     * @param url 要加载的URL
     * @param title WebView界面的标题
     */
    fun actionGlobalWebViewFragment(
      url: String,
      title: String? = null,
      isVoid: Boolean = false,
      taEvent: String? = null
    ): NavDirections = MainNavDirections.actionGlobalWebViewFragment(url, title, isVoid, taEvent)

    /**
     * backDestination has no default, so callers must pass it, even as null, and it is handed
     * through unchanged.
     */
    fun actionGlobalModifyPasswordFragment(backDestination: String?): NavDirections =
        MainNavDirections.actionGlobalModifyPasswordFragment(backDestination)

    fun actionGlobalMsgDetailWebFragment(): NavDirections =
        MainNavDirections.actionGlobalMsgDetailWebFragment()

    /**
     * @param appId uniapp 应用的Id
     * @param version uniapp 应用的版本号
     * @param appName uniapp 应用的名称
     * @param wgtDownloadUrlBase64 base64编码后的uniapp 应用的下载地址
     * @param hashType hash校验算法
     * @param path 打开应用后的第一个页面
     */
    fun actionGlobalUniFragment(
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
     * @param imageUrl 广告图片Url
     * @param pageUrl 广告落地页面
     * @param advertId 广告id
     */
    fun actionStartupAdFragment(
      imageUrl: String,
      pageUrl: String? = null,
      advertId: String? = null
    ): NavDirections = MainNavDirections.actionStartupAdFragment(imageUrl, pageUrl, advertId)

    /**
     * The same-named function in MainMeFragmentDirections wraps
     * R.id.action_to_voiceAndMessageSettingsFragment directly, but this one takes its action from
     * MainNavDirections.
     */
    fun actionToVoiceAndMessageSettingsFragment(): NavDirections =
        MainNavDirections.actionToVoiceAndMessageSettingsFragment()

    fun actionToSubsidiesLimitListFragment(): NavDirections =
        MainNavDirections.actionToSubsidiesLimitListFragment()

    /**
     * subsidiesLimit defaults to null and is passed on as is, so a call with no argument sends a
     * null limit.
     */
    fun actionToSubsidiesLimitDetailFragment(subsidiesLimit: SubsidyLimit? = null): NavDirections =
        MainNavDirections.actionToSubsidiesLimitDetailFragment(subsidiesLimit)
  }
}
