/*
 * Drives the merchant home tab. On view creation it either redirects away (app guide, startup
 * advert, login) or, for a checked-in user, fires a batch of view-model queries, attaches
 * role-specific child panels and sets up one-time dialogs. MainViewModel, HomeAdvertViewModel and
 * HomeMessageViewModel come from a shared cache. Each refresh replaces them, and their observers
 * are then re-registered through observeCacheViewModel. Pull-to-refresh, the activity view model's
 * home-refresh signal, a local broadcast and a changed store count all lead to refreshHomePage.
 * Flags in the store returned by mmkv() make the guides, reminders and dialogs appear only once.
 */
package com.alberix.huilaidian.merchant.fragments.main

import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.observe
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.NotifyMessageReceiver
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.TAUserOperationType
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.annotation.mrchStatusDoing
import com.alberix.huilaidian.merchant.apiservice.home.AppRegisterStatus
import com.alberix.huilaidian.merchant.apiservice.home.DebitStatusReqParam
import com.alberix.huilaidian.merchant.apiservice.home.HomeWaterListReqParam
import com.alberix.huilaidian.merchant.contract.activityViewModels
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.entities.AppOpenAds
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.JPushFragment
import com.alberix.huilaidian.merchant.fragments.StartupAdFragmentArgs
import com.alberix.huilaidian.merchant.fragments.home.HomeAdvertFragment
import com.alberix.huilaidian.merchant.fragments.home.HomeDebitFragment
import com.alberix.huilaidian.merchant.fragments.home.HomeDeviceFragment
import com.alberix.huilaidian.merchant.fragments.home.HomeMrchMenusFragment
import com.alberix.huilaidian.merchant.fragments.home.HomeReportAndWaterFragment
import com.alberix.huilaidian.merchant.fragments.home.HomeStaffWaterFragment
import com.alberix.huilaidian.merchant.fragments.home.HomeSubsidyFragment
import com.alberix.huilaidian.merchant.fragments.home.HomeSubsidyLimitFragment
import com.alberix.huilaidian.merchant.fragments.home.HomeWxAuthFloatFragment
import com.alberix.huilaidian.merchant.apiservice.wxauth.IApplyShowType
import com.alberix.huilaidian.merchant.viewmodels.WxApplyShowViewModel
import com.alberix.huilaidian.merchant.fragments.home.HomeTransCountFragment
import com.alberix.huilaidian.merchant.dialogs.AgreementRemindDialog
import com.alberix.huilaidian.merchant.utils.DeviceInfoUtil
import com.alberix.huilaidian.merchant.utils.MyDialog
import com.alberix.huilaidian.merchant.utils.StatusBarUtil
import com.alberix.huilaidian.merchant.utils.VersionUtils
import com.alberix.huilaidian.merchant.utils.checkOutToLogin
import com.alberix.huilaidian.merchant.utils.getTAInstance
import com.alberix.huilaidian.merchant.utils.launchHome
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.nowDate
import com.alberix.huilaidian.merchant.utils.nowDateTime
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.putObject
import com.alberix.huilaidian.merchant.utils.putUserAttachAttributes
import com.alberix.huilaidian.merchant.utils.toDate
import com.alberix.huilaidian.merchant.utils.toFormatString
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.userOperate
import com.alberix.huilaidian.merchant.viewmodels.ActivityViewModel
import com.alberix.huilaidian.merchant.viewmodels.HomeAdvertViewModel
import com.alberix.huilaidian.merchant.viewmodels.HomeMessageViewModel
import com.alberix.huilaidian.merchant.viewmodels.KeyControllerViewModel
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel
import com.alberix.huilaidian.merchant.viewmodels.UserViewModel
import com.alberix.huilaidian.merchant.viewmodels.getHomePageStatisticsAmt
import com.alberix.huilaidian.merchant.viewmodels.getHomeWater
import com.alberix.huilaidian.merchant.viewmodels.getHzgOpenStatus
import com.alberix.huilaidian.merchant.widget.refresh.HomeRefreshHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.bugly.crashreport.CrashReport
import net.welvenia.android.uikit.dpInt
import java.util.Calendar
import java.util.Random
import java.util.Timer
import java.util.TimerTask

class MainHomeFragment : BaseFragment() {

	/**
	 * Sent as the register value in both queryDebitStatus calls, from onViewCreated and from
	 * refreshHomePage.
	 */
	private val statusOpen = "1"//代表开通


	private lateinit var viewModel: MainViewModel
	private val activityViewModel: ActivityViewModel by activityViewModels()
	private val userViewModel: UserViewModel by fragmentViewModels()
	private val wxApplyShowViewModel: WxApplyShowViewModel by fragmentViewModels()
	private lateinit var advertViewModel: HomeAdvertViewModel
	private lateinit var homeMessageViewModel: HomeMessageViewModel
	/**
	 * Reacts only to the refresh-home action. It is registered in onViewCreated and unregistered
	 * in onDestroyView.
	 */
	private val notifyMessageReceiver = NotifyMessageReceiver { intent ->
		//接收更新消息
		when (intent.action) {
			"com.alberix.huilaidian.merchant.action_refresh_home" -> {
				// An intent with refreshUpdateTip set to true is ignored, so that kind of
				// broadcast never reloads the page.
				if (intent.getBooleanExtra("refreshUpdateTip", false)) return@NotifyMessageReceiver
				//收到即开始更新数据
				refreshHomePage()
			}
		}
	}
	/**
	 * Lazy because requireContext() throws before attachment. Its first use comes from
	 * onViewCreated.
	 */
	private val localBroadcastManager by lazy {
		LocalBroadcastManager.getInstance(requireContext())
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// This must come before the flag assignments below, because the three lateinit view models
		// are unset until it runs.
		initCacheViewModel()
		viewModel.showLoading = false
		viewModel.loadingAllowIntercept = true
		activityViewModel.showLoading = false
		activityViewModel.loadingAllowIntercept = true
		advertViewModel.showLoading = false
		advertViewModel.loadingAllowIntercept = true
		userViewModel.showLoading = false
		userViewModel.loadingAllowIntercept = true
		homeMessageViewModel.showLoading = false
		homeMessageViewModel.loadingAllowIntercept = true
	}

	/**
	 * Also called by refreshCacheViewModel after MAIN_CACHE_KEY is cleared, so the fields then
	 * hold whatever the cache helpers return afresh.
	 */
	private fun initCacheViewModel() {
		viewModel = cacheMainViewModel()
		advertViewModel = cacheAdvViewModel()
		homeMessageViewModel = cacheHomeMsgViewModel()
	}

	private fun observeCacheViewModel() {
		// Captured by the mrchInfoList observer, so the rectify dialog opens at most once per
		// registration. Each call to this method starts again with null.
		var dialog: DialogFragment? = null

		viewModel.mrchInfoList.observe(viewLifecycleOwner) { mrchInfoList ->
			val today = Calendar.getInstance().toFormatString("yyyyMMdd")
			// The flag key combines the user number and today's yyyyMMdd date, so the reminder
			// resets per user and per calendar day. A missing value, an unparsable value or a null
			// store all count as not yet reminded.
			val hasRemind = mmkv()?.let { prefs ->
				val json = prefs.getString("${UserManager.getUserInfoOrDefault().usrNo}&$today-rectify", null)
				if (json != null) {
					try {
						Gson().fromJson(json, Boolean::class.javaObjectType)
					} catch (ex: Exception) {
						null
					}
				} else null
			} ?: false
			if (!hasRemind) {
				//没有进行提醒
				val rectifyMrchInfo = mrchInfoList.firstOrNull { it.rectifyStatus == "1" && it.mrchStatus?.mrchStatusDoing() != true }
				if (rectifyMrchInfo != null) {
					if (dialog == null) {
						//存在需要整改的商户
						mmkv()?.putUserAttachAttributes("$today-rectify", true)
						dialog = popConfirmAndCancelDialog("提示", rectifyMrchInfo.rectifyReason ?: "您有待整改商户信息", confirmText = "去修改", onConfirmListener = { })
					}
				}
			}
		}

		// The unread badge is updated only while IS_FIRST_LOGIN is true, and the flag is then
		// reset. Later emissions leave the badge alone until something sets the flag again.
		homeMessageViewModel.messageListRespBody.observe(viewLifecycleOwner) { dto ->
			if (mmkv()?.getBoolean("IS_FIRST_LOGIN", false) == true) {
				val msgTab = requireActivity().findViewById<View>(R.id.llMsgTab)
				val msgTabNum = requireActivity().findViewById<TextView>(R.id.tvMsgTab)
				// unReadCount is a string. A non-numeric or null value gives null, which counts as
				// 0 and hides the tab.
				val newNum = dto?.unReadCount?.toIntOrNull()
				msgTab.isVisible = (newNum ?: 0) > 0
				// For example, 120 shows "99+". The text "null" appears only while the tab is
				// hidden.
				msgTabNum.text =
					if ((newNum ?: 0) > 99) "99+" else newNum.toString()
				/**
				 * 根据未读数的位数修改msgTab的背景和内边距
				 */
				if ((newNum ?: 0) in 1..9) {
					msgTabNum.setBackgroundResource(R.drawable.bg_msg_tab_oval)
					msgTabNum.setPadding(5.dpInt, 0, 5.dpInt, 0)
					msgTabNum.paddingLeft
				} else {
					msgTabNum.setBackgroundResource(R.drawable.bg_msg_tab)
					msgTabNum.setPadding(4.dpInt, 0, 4.dpInt, 0)
				}
				//重置值
				mmkv()?.putBoolean("IS_FIRST_LOGIN", false)
			}
		}
	}

	/**
	 * Clears the cached models, takes fresh ones and re-applies the loading flags only to the
	 * three recreated models. It then re-registers the observers, because the old ones are bound
	 * to the replaced instances.
	 */
	private fun refreshCacheViewModel() {
		activityViewModels<KeyControllerViewModel>().value.clear(MAIN_CACHE_KEY)
		initCacheViewModel()
		viewModel.showLoading = false
		viewModel.loadingAllowIntercept = true
		advertViewModel.showLoading = false
		advertViewModel.loadingAllowIntercept = true
		homeMessageViewModel.showLoading = false
		homeMessageViewModel.loadingAllowIntercept = true
		observeCacheViewModel()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Checks the home button in the activity's bottom menu whenever this view is created.
		requireActivity().findViewById<RadioButton>(R.id.menuHome).isChecked = true
		// Passes the top system-window inset to the refresh header as its initial bottom offset.
		// The insets are returned unchanged so the children still receive them.
		ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
			requireView().findViewById<HomeRefreshHeader>(R.id.home_refresh_header).setInitBottomOffset(insets.systemWindowInsetTop)
			insets
		}
		// Asks for insets now so the listener runs for the first layout.
		ViewCompat.requestApplyInsets(view)
		requireView().findViewById<HomeRefreshHeader>(R.id.home_refresh_header).setOffsetListener { }
		requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableHeaderTranslationContent(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener(object :
			OnRefreshListener {
			override fun onRefresh(it: RefreshLayout) {
				XLog.i("首页执行了下拉刷新")
				refreshHomePage()
			}
		})
		//一些刷新
		activityViewModel.getHomePageRefresh().observe(viewLifecycleOwner) {
			refreshHomePage()
		}
		// Before the app guide has been seen, this navigates to the guide and returns early. The
		// observers, the data loads and the broadcast receiver below are then not set up for this
		// view.
		if (mmkv()?.getBoolean("KEY_APP_GUIDE", false) != true) {
			findNavController().navigate(R.id.action_to_appGuideFragment)
			return
		}
		// For a checked-in user, this ends the refresh animation. If storeCount differs from the
		// stored copy (stored 2, received 3), it triggers a full refresh and then stores the new
		// info, so the next emission compares against 3.
		userViewModel.userInfo.observe(viewLifecycleOwner) { info ->
			if (UserManager.getAppUserInfo()?.isCheckedIn == true) {
				requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(500)
				if (info.storeCount != UserManager.getAppUserInfo()?.storeCount) {
					refreshHomePage()
				}
				info.also {
					UserManager.withApplication().updateAppUserInfo(it)
				}
			}


			// Full-display layout params, shared by both guide dialogs below so they fill the
			// screen.
			val windowManager = requireActivity().windowManager
			val display = windowManager.defaultDisplay
			val screenWidth = display.width
			val screenHeight = display.height
			//LayoutParams
			val params = ViewGroup.LayoutParams(screenWidth, screenHeight)

			// Shown once per install. The flag is set before the dialog opens, and staff users
			// (refundPermission "0") get a different guide image.
			if (mmkv()?.getBoolean("KEY_HOME_APP_GUIDE", false) != true) {
				mmkv()?.putBoolean("KEY_HOME_APP_GUIDE", true)
				//只显示一次
				val layout = layoutInflater.inflate(R.layout.dialog_user_guide, null, false)
				val dialog = MyDialog(requireContext(), layout, R.style.DialogTheme)
				val homeGuideImage = layout.findViewById<ImageView>(R.id.homeGuideImage)
				homeGuideImage.setImageResource(if (info.refundPermission == "0") R.drawable.home_guide_staff else R.drawable.home_guide)
				dialog.setCancelable(false)
				dialog.setContentView(layout, params)
				dialog.show()
				layout.findViewById<TextView>(R.id.tvHomeDialogClose)?.onClick { dialog.dismiss() }
			}
			// Runs only for role "1". It waits for the first hzgStatus emission and shows the
			// notice only when unpaid equals the REGISTER code. The flag key ends in usrNo, so
			// each user sees it once.
			if (mmkv()?.getBoolean("KEY_HOME_HZG_DIALOG" + info.usrNo, false) != true && info.role == "1") {
				viewModel.hzgStatus.onceFirstObserve(viewLifecycleOwner) { data ->
					if (data.unpaid == AppRegisterStatus.REGISTER.code) {
						mmkv()
							?.putBoolean("KEY_HOME_HZG_DIALOG" + info.usrNo, true)
						val layout = layoutInflater.inflate(
							R.layout.dialog_hzg_notice,
							null, false
						)
						val dialog = MyDialog(requireContext(), layout, R.style.DialogTheme)
						dialog.setCancelable(false)
						dialog.setContentView(layout, params)
						dialog.show()
						layout.findViewById<TextView>(R.id.tvBtnToHzgPage)?.onClick {
							dialog.dismiss()
						}
						layout.findViewById<ImageView>(R.id.imCloseHzgBtn)?.onClick {
							dialog.dismiss()
						}
					}
				}
			}

		}
		// Order matters here. If showStartupAdvert navigates, the && short-circuits, so checkLogin
		// is skipped and nothing is loaded. With no advert, checkLogin sends users who are not
		// checked in to login.
		if (!showStartupAdvert() && checkLogin()) {
			//已经登录
			userOperate(TAUserOperationType.SET) {
				put("last_login_time", nowDateTime())
				put("mobile", UserManager.getUserInfoOrDefault().mobileNo)
			}
			getTAInstance()?.login(UserManager.getUserInfoOrDefault().usrNo)
			CrashReport.setUserId(UserManager.getUserInfoOrDefault().usrNo)
			JPushFragment.attach(requireActivity())
			viewModel.queryMrchJurisdiction2()
			homeMessageViewModel.getMsgList()
            viewModel.getSubsidy()
			// Asks for today's water between 00:00 and 23:59 from nowDate(), with rows "1" and
			// pageNo "10" sent as they are.
			viewModel.getHomeWater(
				HomeWaterListReqParam(
					startTrsTm = "${nowDate()} 00:00",
					endTrsTm = "${nowDate()} 23:59",
					rows = "1",
					pageNo = "10"
				)
			)
			viewModel.getBusReport()
			viewModel.queryDebitStatus(
				DebitStatusReqParam(
					register = statusOpen
				)
			)  //时候开通
			viewModel.getHzgOpenStatus()
		    viewModel.getStaffHomeWater()
			viewModel.queryMrchList(true)
			userViewModel.queryUserInfo()
			refreshFragments()
			// Resets ACTION_REFRESH_HOME_ALL_DATA to false once the initial load has been started.
			mmkv()?.edit {
				putBoolean("ACTION_REFRESH_HOME_ALL_DATA", false)
			}
			//更新开屏广告
			updateOpenAppAdvert()
			activityViewModel.getIsShowFlowTag().value = true
			// Acts only after login_agreement is true. Both versions fall back to "3.0.0" when
			// missing or empty, and needUpdate receives the new version first and the current
			// version second.
			activityViewModel.getAgreementRespParams().observe(viewLifecycleOwner) {
				if (mmkv()
						?.getBoolean("login_agreement", false) == true
				) {
					//已经进行了同意隐私协议
					val verCurrent = mmkv()?.getString("KEY_AGREEMENT_VER_CURRENT", "3.0.0")
						.let { if (it.isNullOrEmpty()) "3.0.0" else it }
					val veNew = mmkv()?.getString("KEY_AGREEMENT_VER_NEW", "3.0.0")
						.let { if (it.isNullOrEmpty()) "3.0.0" else it }

					if (VersionUtils.needUpdate(veNew, verCurrent)) {
					val dialog = AgreementRemindDialog()
						dialog.setCustomView(R.layout.dialog_agreement_update)
						val agreementUrl = mmkv()?.getString("KEY_AGREEMENT_URL_WITH_MARK", "https://cdn.example/miniprogram/merchant/prod/assets/img/private.html")
							.let { if (it.isNullOrEmpty()) "https://cdn.example/miniprogram/merchant/prod/assets/img/private.html" else it }
						dialog.setTitleText("隐私政策变更通知")
						dialog.setDescriptions(
							com.alberix.huilaidian.merchant.dialogs.TextSegment("您好，为了切实保护用户权益，我们根据业务开展的实际情况和相关法律要求更新了"),
							com.alberix.huilaidian.merchant.dialogs.TextSegment("《用户隐私协议》", true, agreementUrl = agreementUrl),
							com.alberix.huilaidian.merchant.dialogs.TextSegment("，更新内容已标红。请您认真阅读。\n\n如您点击“同意”，我们会严格按照条款来使用并保护您的个人信息。如您确实无法认同此政策，可点击“不同意”并退出应用。"),
						)
						// Declining finishes the activity, clears the view models stored on the
						// main_graph back-stack entry and checks out to login. Agreeing stores the
						// new version as current, so this version never prompts again, records the
						// event and then runs the upgrade check.
						dialog.setButtons { agree ->
							if (!agree) {
								dialog.requireActivity().finish()
								val backStackEntry = dialog.findNavController().getBackStackEntry(R.id.main_graph)
								backStackEntry.viewModelStore.clear()
								dialog.checkOutToLogin(false)
							} else {
								//同意更新
								mmkv()?.edit {
									putString("KEY_AGREEMENT_VER_CURRENT", veNew)
								}
								trackEvent("agreePrivacyVersionEvent") {
									put("privacy_version", veNew)
								}

								upgradeFragment.checkUpgradeAppOpen(false, true)
							}
						}
						dialog.show(childFragmentManager, "agreement")
					}
					}
			}
		}
		// Registered only after the guide's early return, which is why refreshes by broadcast
		// start only once the page is fully set up.
		localBroadcastManager.registerReceiver(notifyMessageReceiver, IntentFilter(
			"com.alberix.huilaidian.merchant.action_refresh_home"))
		// Observers are attached last. refreshHomePage attaches them again through
		// refreshCacheViewModel.
		observeCacheViewModel()
	}

	/**
	 * Operators get the staff water and debit panels. Other users get the report, menu, subsidy and device panels.
	 * Both get the transaction count and the advert.
	 */
	private fun refreshFragments() {
		// isOperator is read on every call, so a role change seen on refresh swaps the panels.
		// replace keeps one fragment per container, and the visibility toggles match which
		// containers received fragments.
		childFragmentManager.beginTransaction()
			.replace(R.id.lineTrans, HomeTransCountFragment())
			.apply {
				if (UserManager.getUserInfoOrDefault().isOperator) {
					replace(R.id.lineAdvert, HomeAdvertFragment())
					replace(R.id.lineStaffWater, HomeStaffWaterFragment())
					replace(R.id.lineOperatorDebit, HomeDebitFragment())
					requireView().findViewById<LinearLayout>(R.id.llStream)?.isVisible = true
					requireView().findViewById<FrameLayout>(R.id.lineStaffWater).isVisible = true
					requireView().findViewById<FrameLayout>(R.id.lineOperatorDebit)?.isVisible=true
					requireView().findViewById<FrameLayout>(R.id.reportAndWater).isVisible = false
					requireView().findViewById<ImageView>(R.id.imBossBottomTip).isVisible = false
					requireView().findViewById<ImageView>(R.id.imStaffBottomTip).isVisible = true
					requireView().findViewById<FrameLayout>(R.id.lineMrchMenus).isVisible = false
				} else {
					replace(R.id.reportAndWater, HomeReportAndWaterFragment())
					replace(R.id.lineAdvert, HomeAdvertFragment())
					replace(R.id.lineMrchMenus, HomeMrchMenusFragment())
					replace(R.id.lineSubsidy, HomeSubsidyFragment())
					replace(R.id.lineSubsidyLimit, HomeSubsidyLimitFragment())
					replace(R.id.lineDevice, HomeDeviceFragment())
					// the WeChat-authorisation hint floats over the page's bottom when the backend asks for it there
					wxApplyShowViewModel.queryApplyShow(1).onceFirstObserve(viewLifecycleOwner) {
						if (it.showType == IApplyShowType.HOME_BOTTOM.code) childFragmentManager.beginTransaction().replace(R.id.homeContainer, HomeWxAuthFloatFragment()).commit()
					}
					requireView().findViewById<FrameLayout>(R.id.lineMrchMenus).isVisible = true
					requireView().findViewById<FrameLayout>(R.id.lineStaffWater).isVisible = false
					requireView().findViewById<FrameLayout>(R.id.lineOperatorDebit)?.isVisible=false
					requireView().findViewById<LinearLayout>(R.id.llStream)?.isVisible = false
					requireView().findViewById<FrameLayout>(R.id.reportAndWater).isVisible = true
					requireView().findViewById<ImageView>(R.id.imBossBottomTip).isVisible = true
					requireView().findViewById<ImageView>(R.id.imStaffBottomTip).isVisible = false
				}
			}
			.commit()
	}

	/**
	 * Reads the advert that updateOpenAppAdvert cached on an earlier run, treating unparsable JSON
	 * as no advert. hasShowStartupAd is set in both branches, so at most one advert shows per app
	 * process. The method returns true only when it navigated.
	 */
	private fun showStartupAdvert(): Boolean {
		val ad = mmkv()?.let { prefs ->
			val json = prefs.getString("appOpenAds", null)
			if (json != null) {
				try {
					Gson().fromJson(json, AppOpenAds::class.java)
				} catch (ex: Exception) {
					null
				}
			} else null
		}
		return if (ad != null && ad.couldShowStartupAdvert() && !UserManager.withApplication().hasShowStartupAd) {
			UserManager.withApplication().hasShowStartupAd = true
			findNavController().navigate(R.id.action_startupAdFragment, StartupAdFragmentArgs(
				imageUrl = ad.imageUrl ?: "",
				pageUrl =  ad.pageUrl,
				advertId =  ad.advertId
			).toBundle())
			true
		} else {
			UserManager.withApplication().hasShowStartupAd = true
			false
		}
	}

	private fun updateOpenAppAdvert() {
		// Returns when the fragment has no context, since the screen size and Glide calls below
		// need one.
		context?: return
		val screenWidth = DeviceInfoUtil.getDeviceWidth(requireContext())
		val screenHeight = DeviceInfoUtil.getDeviceHeight(requireContext())
		// Only the first emission counts. A null or empty list removes the cached advert, so the
		// next launch shows none.
		advertViewModel.getAppOpenAds().onceFirstObserve(viewLifecycleOwner) {
			if (it.isNullOrEmpty()) {
				mmkv()?.removeValueForKey("appOpenAds")
			} else {
				val detail =
					it.get(Random().nextInt(it.size))
				val appOpenAds = AppOpenAds().apply {
					// Picks the image whose aspect ratio is closer to the screen's. At 1080x2340
					// the ratio is 2.167: that is 0.389 from 16:9 and 0.056 from 19:9, so
					// adsImgTwoUrl wins. At 1080x1920 the ratio is exactly 16:9, so adsImgUrl
					// wins.
					imageUrl = if (Math.abs(screenHeight * 1.0 / screenWidth - 16 * 1.0 / 9) < Math.abs(
							screenHeight * 1.0 / screenWidth - 19 * 1.0 / 9
						)
					)
						detail.adsImgUrl else detail.adsImgTwoUrl
					pageUrl = detail.adsFlowUrl
					advertId = detail.adsId
					advertTitle = detail.adsTitle
					advertType = detail.adsType
					// expiredDate is set only when adsInvalidDate parses with this pattern.
					// Otherwise AppOpenAds keeps its own default.
					detail.adsInvalidDate?.toDate("yyyy-MM-dd HH:mm:ss")?.let { date ->
						expiredDate = date
					}
				}
				// Stored for showStartupAdvert on the next launch.
				mmkv()
					?.edit { putObject("appOpenAds", appOpenAds) }
				// Preloads the chosen image's source data into Glide's disk cache.
				Glide.with(this)
					.load(appOpenAds.imageUrl)
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.preload()
			}
		}
    }

	/**
	 * Does nothing unless the fragment is currently visible, so a broadcast or signal that arrives
	 * while another screen covers it is dropped. The cached models are rebuilt before any query,
	 * so the results reach instances that have observers.
	 */
	internal fun refreshHomePage() {
		if (!isVisible) return
        requireActivity().findViewById<View>(R.id.llMsgTab)?.isVisible = true
		XLog.i("开始首页刷新数据")
		refreshCacheViewModel()
		refreshFragments()
		//刷新页面
		advertViewModel.getDetailList()
		viewModel.queryMrchList(true)
		viewModel.queryMrchJurisdiction2()
        viewModel.getSubsidy()
		viewModel.getBusReport()
		viewModel.queryDebitStatus(DebitStatusReqParam(register = statusOpen))  //时候开通
		viewModel.getHzgOpenStatus()
		viewModel.getHomeWater(
            HomeWaterListReqParam(
                startTrsTm = "${nowDate()} 00:00",
                endTrsTm = "${nowDate()} 23:59",
                rows = "1",
                pageNo = "10"
            )
        )
		// The statistics date is nowDate() with its dashes removed.
		viewModel.getHomePageStatisticsAmt(nowDate().replace("-", ""))
		userViewModel.queryUserInfo()
		//刷新消息
		homeMessageViewModel.getMsgList()
		// A fallback that ends the pull-to-refresh animation after 3000 ms on the Timer's own
		// thread. view is read null-safely because the view may be gone by then, and the timer
		// cancels itself after its one run.
		val timer = Timer()
		timer.schedule(object : TimerTask() {
			override fun run() {
				//关闭刷新框
				view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(500)
				timer.cancel()
			}
		}, 3000)
	}

	/**
	 * When the user is not checked in, this also navigates to the login graph.
	 */
	private fun checkLogin(): Boolean {
		val info = UserManager.getAppUserInfo()
        XLog.i("appUserInfo == ${UserManager.getAppUserInfo()?.hashCode()}")
		XLog.i("info?.isCheckedIn == ${info?.isCheckedIn}")
		return if (info?.isCheckedIn == true) true else {
			findNavController().navigate(R.id.action_login_graph)
			false
		}
	}

	/**
	 * The base class receives homeContainer as the real content view.
	 */
	override fun getRealContentView(): View = requireView().findViewById<FrameLayout>(R.id.homeContainer)

	/**
	 * Back on the home tab calls launchHome.
	 */
	override fun onBackPressed(): OnBackPressedCallback.() -> Unit = { launchHome() }

	override fun getNavigationBarColor(): Int {
		return Color.WHITE
	}

	override fun upgradePair(): Pair<Boolean, Boolean> = true to true

	override fun layoutResId(): Int = R.layout.fragment_main_home

	override fun useStatusBarUtil(): Boolean = true

	override fun bottomNavViewShown(): Boolean = true

	override fun onDestroyView() {
		// Undoes the registration made at the end of onViewCreated.
		localBroadcastManager.unregisterReceiver(notifyMessageReceiver)
		super.onDestroyView()
	}

	override fun onResume() {
		super.onResume()
		// The dark status-bar mode is applied again on every resume.
		activity?.window?.let { StatusBarUtil.statusBarDarkMode(it) }
	}

	override fun enableCacheView(): Boolean = false

}
