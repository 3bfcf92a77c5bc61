/*
 * Builds the merchant home menu, where each menu group's click opens a mini-program page through
 * UniUrl, a confirmation dialog or a web page. MainViewModel, taken from cacheMainViewModel in
 * onCreate, supplies the subsidy total and the registration status. The two equipment models are
 * also created in onCreate, so they exist before onViewCreated observes them. The Alipay activity
 * entry starts hidden and is shown only when requestDisplay answers with something other than "1".
 * Clicking that entry observes the activity-URL model, requests the URL and opens it in
 * AliClueWebActivity.
 */
package com.alberix.huilaidian.merchant.fragments.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.Group
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.activities.AliClueWebActivity
import com.alberix.huilaidian.merchant.apiservice.home.AppRegisterStatus
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.uni.module.UniUrl
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.yuan2wan
import com.alberix.huilaidian.merchant.viewmodels.EquipAliGetActivityUrlModel
import com.alberix.huilaidian.merchant.viewmodels.EquipAliGetDisplayModel
import com.alberix.huilaidian.merchant.viewmodels.EquipAliRequestModel
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel

/**
 * 商户菜单功能页
 */
class HomeMrchMenusFragment : BaseFragment() {

    private lateinit var equipAliRequestModel: EquipAliRequestModel
    private lateinit var equipAliGetDisplayModel: EquipAliGetDisplayModel
    /**
     * Obtained through the fragmentViewModels delegate, unlike its neighbours, which onCreate
     * builds with plain constructors.
     */
    private val equipAliGetActivityUrlModel: EquipAliGetActivityUrlModel by fragmentViewModels()
    private lateinit var viewModel: MainViewModel

    override fun layoutResId() = R.layout.home_mrch_menus_fragment

    override fun onBackPressed(): ((OnBackPressedCallback) -> Unit)? = null

    override fun useStatusBarUtil() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run in onCreate because onViewCreated reads viewModel straight away, and a
        // lateinit field read before assignment throws.
        viewModel = cacheMainViewModel()
        equipAliGetDisplayModel = EquipAliGetDisplayModel()
        equipAliRequestModel = EquipAliRequestModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 补贴金额动态更新
        viewModel.homeSubsidy.observe(viewLifecycleOwner) {
            // The observer ignores its argument and rereads homeSubsidy.value; a null value falls
            // back to "0" before yuan2wan formats it.
            requireView().findViewById<TextView?>(R.id.tvUsedAmt)?.text = "累计补贴¥${(viewModel.homeSubsidy.value?:"0").yuan2wan()}"
        }

        // 补贴
        requireView().findViewById<Group>(R.id.groupSubsidy).onClick {UniUrl.MerSubsidy().startUniMP() }
        // 商城
        requireView().findViewById<Group>(R.id.groupMall).onClick {UniUrl.DebitInvoicingMain().startUniMP() }
        // 好掌柜
        requireView().findViewById<Group>(R.id.groupHZG).onClick {
            // 请求查询状态
            viewModel.hzgStatus.observe(viewLifecycleOwner) {
                XLog.d("好掌柜注册情况" + it.registerStatus)
                // Registered users go to HZGPayMain and everyone else to HZGGuideMain; the page
                // opens on each hzgStatus emission seen by an observer added on the click.
                if (it.registerStatus == AppRegisterStatus.REGISTER.code) UniUrl.HZGPayMain().startUniMP() else UniUrl.HZGGuideMain().startUniMP()
            }
        }
        // 智慧开票
        requireView().findViewById<Group>(R.id.groupZHKP).onClick { UniUrl.DebitInvoicingMain().startUniMP() }
        requireView().findViewById<Group>(R.id.groupAliActivity).onClick { getActivityUrl() }

        if (UserManager.getAppUserInfo()?.role == "1") {
            requireView().findViewById<Group>(R.id.groupZHKP).visibility = View.VISIBLE
            requireView().findViewById<Group>(R.id.groupZHKP).visibility = View.GONE
        } else {
            requireView().findViewById<Group>(R.id.groupZHKP).visibility = View.GONE
        }
        // 贷款服务
        requireView().findViewById<Group>(R.id.groupDebit).onClick {

            val userInfo = UserManager.getAppUserInfo()

            // When user info exists and isUser is set, a dialog asks the user to bind a store, and
            // confirming opens StoreBind; null user info or isUser false goes straight to
            // DebitGuideMain.
            if (userInfo != null && userInfo.isUser)
                popConfirmAndCancelDialog(confirmText = "去添加", message = "暂未绑定门店，请添加门店以查看更多信息。", cancelText = "取消", onConfirmListener = {
                    UniUrl.StoreBind().startUniMP()
                })
            else UniUrl.DebitGuideMain().startUniMP()
        }
        // Hidden by default, so the entry stays out of view until the display reply arrives.
        requireView().findViewById<Group>(R.id.groupAliActivity).visibility = View.GONE
        equipAliGetDisplayModel.displayResp.observe(viewLifecycleOwner) {
            // TextUtils.equals treats only "1" as hide; any other reply, null included, shows the
            // entry.
            if (TextUtils.equals("1",it)) requireView().findViewById<Group>(R.id.groupAliActivity).visibility = View.GONE
            else requireView().findViewById<Group>(R.id.groupAliActivity).visibility = View.VISIBLE
        }
        // The request is sent after the observer is attached, so the reply reaches it.
        equipAliGetDisplayModel.requestDisplay()
    }

    private fun getActivityUrl() {
        equipAliGetActivityUrlModel.activityUrlResp.observe(viewLifecycleOwner) { activityUrlResp ->
            if (activityUrlResp.h5URL == null) {
                popConfirmDialog(message = "获取签约页面失败")
                return@observe
            }
            AliClueWebActivity.start(requireActivity(), "", activityUrlResp.h5URL + "&pageSource=3" )
        }
        // The observer is attached before the request so the result is not missed.
        equipAliGetActivityUrlModel.requestActivityUrl()
    }

    /**
     * Forwards the listener to every view whose id the Group references, so tapping any member of
     * a menu item triggers it. Inside this class it takes precedence over the contract onClick for
     * Group receivers.
     */
    private fun Group.onClick(l: (View) -> Unit) {
        referencedIds.forEach {
            requireView().findViewById<View>(it).onClick(l)
        }
    }
}
