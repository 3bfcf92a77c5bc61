/*
 * Renders the merchant's "me" tab, which shows the name, phone, avatar, balance and incentive
 * amounts, an unread-message dot and store status, plus rows that open other screens or
 * mini-program pages. Three view models come from cache helpers in onCreate. The user view model
 * is shared across main_graph, and the settings view model is shared across the activity.
 * onViewCreated wires clicks, attaches observers and starts the loads. Pull-to-refresh clears the
 * MAIN_CACHE_KEY cache, fetches the three view models again, observes them again and reloads. The
 * avatar id is read from mmkv and replaced by ChangeAvatarActivity's result.
 */
package com.alberix.huilaidian.merchant.fragments.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.activities.ChangeAvatarActivity
import com.alberix.huilaidian.merchant.apiservice.message.MessageListRespBody
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.contract.startActivityForResult
import com.alberix.huilaidian.merchant.entities.UserInfo
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.common.WebViewFragmentArgs
import com.alberix.huilaidian.merchant.uni.module.UniUrl
import com.alberix.huilaidian.merchant.utils.launchHome
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.StatusBarUtil
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.utils.yuan2wan
import com.alberix.huilaidian.merchant.viewmodels.DevBalanceViewModel
import com.alberix.huilaidian.merchant.viewmodels.HomeMessageViewModel
import com.alberix.huilaidian.merchant.viewmodels.KeyControllerViewModel
import com.alberix.huilaidian.merchant.viewmodels.SettingsViewModel
import com.alberix.huilaidian.merchant.viewmodels.SubsidiesMainViewModel
import com.alberix.huilaidian.merchant.viewmodels.UserViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import net.welvenia.android.uikit.form.UIKitFormItemText

/**
 * A bottom-navigation tab whose views are filled only from LiveData observers and from
 * UserManager's stored user info.
 */
class MainMeFragment : BaseFragment() {

    /**
     * All three lateinit fields are first set in onCreate and replaced on each pull-to-refresh, so
     * they are always assigned before onViewCreated observes them.
     */
    private lateinit var homeMessageViewModel: HomeMessageViewModel

    private lateinit var viewModel: DevBalanceViewModel

    private lateinit var subsidiesViewModel: SubsidiesMainViewModel

    /**
     * 个人信息
     */
    private val userViewModel: UserViewModel by lazy {
        // Getting the main_graph back-stack entry is lazy, and createViewModelLazy reads it
        // through lambdas, so the nav controller is only queried on first use of userViewModel.
        // Every destination in main_graph shares this instance.
        findNavController().getBackStackEntry(R.id.main_graph)
    }.let { mainGraphEntry ->
        createViewModelLazy(
            UserViewModel::class,
            { mainGraphEntry.value.viewModelStore },
            { mainGraphEntry.value.defaultViewModelProviderFactory }
        )
    }

    /**
     * 获取SettingsViewModel
     */
    private val shareSettingsViewModel: SettingsViewModel by createViewModelLazy(
        SettingsViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory }
    )

    override fun enableCacheView() = false

    override fun getNavigationBarColor(): Int = Color.WHITE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so the fields used by initCacheVMObserve in onViewCreated
        // are already set.
        initCacheViewModel()

        // Asks the activity-scoped settings view model to publish the version, which the observer
        // in onViewCreated writes into the settings row.
        shareSettingsViewModel.showVersionName()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.itemSubsidies)?.text = "我的余额(元)"
        requireView().findViewById<TextView>(R.id.itemDeviceBalance)?.text = "我的激励金(元)"

        // Click handlers and observers are attached before refreshMePage starts the requests whose
        // results they display.
        onClickEvent()
        initCacheVMObserve()

        refreshMePage()

        shareSettingsViewModel.curVersionNumber.observe(viewLifecycleOwner) {
            requireView().findViewById<UIKitFormItemText>(R.id.itemSettings).text = "版本号: $it"
        }
        // A pull clears the cached view models, observes their new instances and then starts fresh
        // loads.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            XLog.i("首页执行了下拉刷新")
            refreshCacheViewModel()
            refreshMePage()
        }

        // Falls back to the bundled default avatar both when mmkv returns null and when the key
        // has never been stored.
        mAvatarId = mmkv()?.getInt("AVATAR_ID", R.drawable.avatar_image_1) ?: R.drawable.avatar_image_1

        setAvatarView(mAvatarId)

        // 如果在代理商登陆状态的情况下，隐藏 "我的设备"、"我的店员"。
        // 设置 "身份" 图显示代理商。
        updateViewData(UserManager.getUserInfoOrDefault())
    }

    override fun onResume() {
        super.onResume()
        // Applied on each resume rather than once, so the dark status-bar style is set again
        // whenever this tab returns to the foreground.
        activity?.let { StatusBarUtil.statusBarDarkMode(it.window) }
    }

    private fun initCacheViewModel() {
        homeMessageViewModel = cacheHomeMsgViewModel()
        viewModel = cacheDevBalanceViewModel()
        subsidiesViewModel = cacheSubsidiesMainViewModel()
    }

    private fun refreshCacheViewModel() {
        // Clears the MAIN_CACHE_KEY entry of the activity-scoped KeyControllerViewModel, and only
        // then are the three fields fetched again and re-observed.
        createViewModelLazy(
            KeyControllerViewModel::class,
            { requireActivity().viewModelStore },
            { requireActivity().defaultViewModelProviderFactory }
        ).value.clear(MAIN_CACHE_KEY)
        initCacheViewModel()
        initCacheVMObserve()
    }

    private fun initCacheVMObserve() {
        userViewModel.userInfo.observe(viewLifecycleOwner) {
            // Each emission is stored in UserManager first, so updateViewData and the role check
            // below read the new values.
            UserManager.withApplication().updateAppUserInfo(it)
            // 更新页面数据
            updateViewData(UserManager.getUserInfoOrDefault())

            // For example, merchantCount "3" shows "已拥有3家商户" and a tap opens the invoicing page.
            // For "1" or null, the row shows the store count and gets an empty handler, which
            // replaces any handler set by an earlier emission.
            if ((it.merchantCount?.toInt() ?: 0) > 1) {
                requireView().findViewById<UIKitFormItemText>(R.id.itemStores).text = "已拥有${it.merchantCount}家商户"
                requireView().findViewById<UIKitFormItemText>(R.id.itemStores)?.onClick { UniUrl.DebitInvoicingMain().startUniMP() }
            } else {
                requireView().findViewById<UIKitFormItemText>(R.id.itemStores).text = "已拥有${it.storeCount}家门店"
                requireView().findViewById<UIKitFormItemText>(R.id.itemStores)?.onClick { }
            }
            // Runs after the count text is set, so storeStatusMsg "1" overwrites it with the
            // abnormal-store text in red. Any other value keeps the count text in grey.
            if (it.storeStatusMsg == "1") {
                requireView().findViewById<UIKitFormItemText>(R.id.itemStores).text = "存在异常门店"
                requireView().findViewById<UIKitFormItemText>(R.id.itemStores).setTextColor(Color.parseColor("#FF0000"))
            } else {
                requireView().findViewById<UIKitFormItemText>(R.id.itemStores).setTextColor(Color.parseColor("#818181"))
            }

            requireView().findViewById<UIKitFormItemText>(R.id.llZHKP).onClick { UniUrl.DebitInvoicingMain().startUniMP() }

            // Only role "1" sees the invoicing row. Its click handler is set regardless of
            // visibility.
            if (UserManager.getAppUserInfo()?.role == "1") {
                requireView().findViewById<UIKitFormItemText>(R.id.llZHKP).visibility = View.VISIBLE
            } else {
                requireView().findViewById<UIKitFormItemText>(R.id.llZHKP).visibility = View.GONE
            }
        }
        subsidiesViewModel.showLoading = false
        subsidiesViewModel.loadingAllowIntercept = true
        subsidiesViewModel.balance.observe(viewLifecycleOwner) {
            // A null accountBalance is shown as "0.00" before yuan2wan formats it.
            requireView().findViewById<TextView>(R.id.itemSubsidiesNum).text = (it.accountBalance ?: "0.00").yuan2wan()
        }
        viewModel.myIncentiveBody.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.itemDeviceBalanceNum).text = (it.currentAmt ?: "0.00").yuan2wan()
        }
        homeMessageViewModel.messageListRespBody.observe(viewLifecycleOwner) { message: MessageListRespBody? ->
            val num = message?.unReadCount?.toIntOrNull() ?: 0
            requireView().findViewById<ImageView>(R.id.tvNewsNumber).setImageResource(if (num > 0) R.drawable.shape_red_point_bg else R.color.transparent)
        }

        // A second observer on the same LiveData as the one above. That one shows currentAmt, and
        // this one shows accruingAmt in the header balance.
        viewModel.myIncentiveBody.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tvBalance)?.text = it.accruingAmt.yuan2formatYuan()
        }
    }

    private fun updateViewData(userInfo: UserInfo) {
        // Falls back to usrName when nickName is null or empty.
        requireView().findViewById<TextView>(R.id.tvUserName)?.text = if (!userInfo.nickName.isNullOrEmpty()) {
            userInfo.nickName
        } else {
            userInfo.usrName
        }
        requireView().findViewById<TextView>(R.id.tvUserPhone)?.text = userInfo.mobileNo

        // 如果在代理商登陆状态的情况下，隐藏 "我的设备"、"我的店员"。
        // 设置 "身份" 图显示代理商。
        if (userInfo.isOperator) {
            // There is no else branch, so views hidden here for an operator are not shown again by
            // a later call with non-operator info.
            requireView().findViewById<UIKitFormItemText>(R.id.itemMyDevice).visibility = View.GONE
            requireView().findViewById<UIKitFormItemText>(R.id.itemMyClerk).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llMeAmt).visibility = View.GONE
            requireView().findViewById<View>(R.id.hideLineView).visibility = View.VISIBLE
            val mRlMeCard = requireView().findViewById<RelativeLayout>(R.id.rlMeCard)
            val mRlMeCardLayoutParams: RelativeLayout.LayoutParams = mRlMeCard.layoutParams as RelativeLayout.LayoutParams
            // The card is pushed down by 144 dp converted to pixels, for example 432 px at a
            // density of 3.0.
            mRlMeCardLayoutParams.setMargins(
                0,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 144F, resources.displayMetrics)
                    .toInt(),
                0,
                0
            )
            requireView().findViewById<ImageView>(R.id.tvIdentity).setImageResource(R.drawable.icon_me_item_my_clerk)
        }
    }

    private fun refreshMePage() {
        // Does nothing while the fragment isn't visible, so no requests are sent and the refresh
        // animation is not finished.
        if (!isVisible) return

        homeMessageViewModel.getMsgList()
        userViewModel.queryUserInfo()
        // Asks for page 1 with the cache bypassed, so a refresh always fetches a new incentive
        // value.
        viewModel.queryMyIncentive(1, useCache = false)
        subsidiesViewModel.loadBalance()
        // Called right after the requests start, so the spinner stops after 500 ms whether or not
        // the data has arrived.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(500)
    }

    private fun onClickEvent() {
        requireView().findViewById<LinearLayout>(R.id.llItemSubsidies)?.onClick {
            findNavController().navigate(R.id.action_to_subsidies_graph)
        }
        requireView().findViewById<LinearLayout>(R.id.llItemDeviceBalance)?.onClick {
            findNavController().navigate(R.id.action_to_dev_balance_graph)
        }

        requireView().findViewById<UIKitFormItemText>(R.id.itemMyDevice)?.onClick {
            UniUrl.EquipmentList().startUniMP()
        }
        requireView().findViewById<UIKitFormItemText>(R.id.itemMyClerk)?.onClick {
            UniUrl.StaffManage().startUniMP()
        }

        requireView().findViewById<ImageView>(R.id.tvMyMessage)?.onClick {
            findNavController().navigate(R.id.action_mainMeFragment_to_msg_center_graph)
        }

        requireView().findViewById<ImageView>(R.id.ivAvatar).onClick {
            // Sends the current avatar id to the picker. The reply comes back in onActivityResult
            // under AVATAR_CHANGE_REQUEST.
            startActivityForResult(ChangeAvatarActivity::class, AVATAR_CHANGE_REQUEST) {
                it.putExtra("avatar_id", mAvatarId)
            }
        }

        requireView().findViewById<UIKitFormItemText>(R.id.itemVoiceAndMessage)?.onClick {
            findNavController().navigate(R.id.action_to_voiceAndMessageSettingsFragment)
        }

        requireView().findViewById<UIKitFormItemText>(R.id.itemSettings)?.onClick {
            findNavController().navigate(R.id.action_me_to_settings_fragment)
            // A local broadcast, delivered only to receivers in this app process, carrying the
            // extra value "rule" under the same key as the action.
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("com.alberix.huilaidian.merchant.ACTION_TRY_DIALOG_CLOSE").also {
                it.putExtra("com.alberix.huilaidian.merchant.ACTION_TRY_DIALOG_CLOSE", "rule")
            })
        }

        requireView().findViewById<UIKitFormItemText>(R.id.itemCustomerService)?.onClick {
            // Opens customer service in the app's own WebView destination through a global action.
            findNavController().navigate(
                R.id.action_global_webViewFragment, WebViewFragmentArgs(
                    url = "https://cschat-ccs.aliyun.com/index.htm?tntInstId=YOUR_TENANT_ID&scene=YOUR_SCENE_ID#",
                ).toBundle()
            )
        }
    }

    /**
     * Back on this tab calls launchHome instead of popping the navigation stack.
     */
    override fun onBackPressed(): (OnBackPressedCallback.() -> Unit)? = {
        launchHome(this@MainMeFragment)
    }

    override fun layoutResId() = R.layout.fragment_main_me

    @Suppress("USELESS_CAST")
    override fun bottomNavViewShown(): Boolean {
        return true as Boolean
    }

    override fun getRealContentView(): View {
        // BaseFragment is given the lineTitle container as this fragment's content view.
        return requireView().findViewById<FrameLayout>(R.id.lineTitle)
    }

    /**
     * Starts at 0 but is overwritten in onViewCreated before the avatar can be tapped.
     */
    private var mAvatarId: Int = 0

    private fun setAvatarView(resId: Int) {
        // Loads the drawable resource through Glide with a circle crop into the avatar view.
        Glide.with(this).load(resId).apply(RequestOptions().run {
            circleCrop()
        }).into(requireView().findViewById<ImageView>(R.id.ivAvatar))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored. An OK result without the extra sets mAvatarId to 0 and
        // leaves the shown avatar unchanged.
        if (requestCode == AVATAR_CHANGE_REQUEST && Activity.RESULT_OK == resultCode) {
            mAvatarId = data?.getIntExtra("avatar_id", 0) ?: 0
            if (mAvatarId != 0) {
                setAvatarView(mAvatarId)
            }
        }
    }
    companion object {
        /**
         * Request code (16) used to match the avatar picker's result in onActivityResult.
         */
        const val AVATAR_CHANGE_REQUEST = 0x10
        const val FIRST_PAGE = 1
    }
}
