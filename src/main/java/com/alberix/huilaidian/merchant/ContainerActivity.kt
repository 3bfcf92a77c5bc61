/*
 * Hosts the app's main screen: a navigation host switched by a bottom radio menu, plus the
 * listeners that run for as long as that screen lives. onCreate measures the navigation-bar
 * height, makes the status bar transparent, applies window insets, inflates the layout and then
 * calls setupNavigation. setupNavigation registers a screenshot observer, the uni mini-program
 * event bridge, tab navigation, a network callback and two local broadcast receivers, and
 * onDestroy undoes these registrations. Network and notice broadcasts set activityViewModel's flow
 * tag, whose observer redraws the notice banner. Advert broadcasts go through updateDialogAdvert
 * to HomeAdvertViewModel and then showAdvertDialog, and closing a dialog broadcasts the same rule
 * again.
 */
package com.alberix.huilaidian.merchant

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.RadioGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelStore
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.activities.DialogFragmentActivity
import com.alberix.huilaidian.merchant.activities.PageRoutes
import com.alberix.huilaidian.merchant.activities.UniFragmentContainActivity
import com.alberix.huilaidian.merchant.activities.base.BaseActivity
import com.alberix.huilaidian.merchant.apiservice.NetManager
import com.alberix.huilaidian.merchant.apiservice.ThemeInfoBody
import com.alberix.huilaidian.merchant.apiservice.ads.AdsDetail
import com.alberix.huilaidian.merchant.apiservice.annotation.AdsMode
import com.alberix.huilaidian.merchant.apiservice.annotation.AdsPosition
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.PermissionsFragment
import com.alberix.huilaidian.merchant.fragments.StartupAdFragment
import com.alberix.huilaidian.merchant.uni.module.closeUniMP
import com.alberix.huilaidian.merchant.uni.module.getRunningLast
import com.alberix.huilaidian.merchant.uni.module.isUniRunning
import com.alberix.huilaidian.merchant.uni.module.uniCallback
import com.alberix.huilaidian.merchant.uni.module.uniBackFailure
import com.alberix.huilaidian.merchant.uni.module.uniBackSuccess
import com.alberix.huilaidian.merchant.utils.DeviceInfoUtil
import com.alberix.huilaidian.merchant.utils.MyNavHostFragment
import com.alberix.huilaidian.merchant.utils.StatusBarUtil
import com.alberix.huilaidian.merchant.utils.VoiceUtils
import com.alberix.huilaidian.merchant.utils.checkOutToLogin
import com.alberix.huilaidian.merchant.utils.getDeviceByManufacturer
import com.alberix.huilaidian.merchant.utils.logD
import com.alberix.huilaidian.merchant.utils.logW
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.navigateFromUrl
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.sharedPreferences
import com.alberix.huilaidian.merchant.utils.userOperate
import com.alberix.huilaidian.merchant.viewmodels.ActivityViewModel
import com.alberix.huilaidian.merchant.viewmodels.HomeAdvertViewModel
import com.alberix.huilaidian.merchant.viewmodels.KeyControllerViewModel
import com.lee.wifiscan.Utils.WifiUtil
import com.lee.wifiscan.Utils.YueWifiHelper
import com.lee.wifiscan.bean.SimpleWifiBean
import com.lee.wifiscan.bean.WifiCipherType
import com.lee.wifiscan.listener.ScanResultListener
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack
import io.dcloud.feature.unimp.DCUniMPJSCallback
import kotlinx.android.synthetic.main.container_activity3.*
import net.welvenia.android.uikit.dialog.AdvertDialogFragment
import net.welvenia.android.uikit.dpInt
import org.json.JSONObject as OrgJSONObject

class ContainerActivity : BaseActivity() {

    /**
     * Set in setupNavigation and used to register and unregister the receivers and to send the
     * advert-retry broadcast; while it is null, sendTryDialogAdvert sends nothing.
     */
    private var localBroadcastManager: LocalBroadcastManager? = null

    //底部固定导航栏逻辑
    private var navHostFragment: MyNavHostFragment? = null

    //底部虚拟按键的高度
    private var windowInsetsVertical = 0
    /**
     * Holds one listener at a time; dispatchTouchEvent hands it every event before normal
     * dispatch.
     */
    private var touchListener: TouchEventListener? = null
    /**
     * All three ViewModels are scoped to this activity by viewModels(), so they live across
     * configuration changes and are shared by everything that asks this activity for them.
     */
    private val activityViewModel: ActivityViewModel by viewModels()
    private val keyControllerViewModel: KeyControllerViewModel by viewModels()
    private val homeAdvertViewModel: HomeAdvertViewModel by viewModels()
    private var permissionsFragment: PermissionsFragment? = null
    /**
     * Kept so onDestroy can unregister the same callback instance that setupNavigation registered.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Lets one outside object watch raw touches; it cannot consume them, because
     * super.dispatchTouchEvent still decides how the event is handled.
     */
    interface TouchEventListener {
        fun onTouchEvent(event: MotionEvent?)
    }


    /**
     * Night mode is fixed to off before super.onCreate, so the first inflation already uses the
     * light configuration; setupNavigation has to follow setContentView because it looks up views
     * from container_activity3.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate(savedInstanceState)

        // Must run before applyWindowInsets, whose listener reads windowInsetsVertical.
        windowInsetsVertical = getNavigationBarHeight()

        StatusBarUtil.transparencyBar(window)
        StatusBarUtil.statusBarLightMode(window)
        applyWindowInsets(true, false)
        setContentView(R.layout.container_activity3)
        setupNavigation()
    }

    /**
     * 获取底部虚拟按键的高度
     */
    private fun getNavigationBarHeight(): Int {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay

        val realDisplayMetrics = DisplayMetrics()
        // getRealMetrics is called by reflection on Display; it fills realDisplayMetrics with the
        // full physical height, including the area the system bars cover.
        val c = Class.forName("android.view.Display")
        val method = c.getMethod("getRealMetrics", DisplayMetrics::class.java)
        method.invoke(display, realDisplayMetrics)
        // 整体高度
        val realHeight = realDisplayMetrics.heightPixels
        // 可用高度
        val displayHeight = windowManager.defaultDisplay.height
        // For example, a real height of 2340 and a usable height of 2208 give 132; when no bar
        // takes space the result is 0.
        return realHeight - displayHeight
    }


    private fun setupNavigation() {
        // The permission fragment and the plugins start only after the login agreement has been
        // accepted; when no value is stored, the default false skips both.
        val isAgree = mmkv()?.getBoolean("login_agreement", false) ?: false
        // IS_FIRST_LOGIN is written true on every launch, whether or not the agreement was
        // accepted.
        mmkv()?.putBoolean("IS_FIRST_LOGIN", true)
        if (isAgree) {
            permissionsFragment = PermissionsFragment.attach(this)
            UserManager.withApplication { initPlugins() }
        }

        // Each screenshot opens the share dialog activity with the image URI; while a uni
        // mini-program runs, the intent is started through the SDK in the task of the last running
        // mini-program instead of by this activity.
        registerScreenShotObserver { imageUri ->
            com.elvishew.xlog.XLog.i("监听到截屏事件,uri == $imageUri")
            val bundle = Intent(this@ContainerActivity.applicationContext, DialogFragmentActivity::class.java)
                .apply {
                    putExtra("startDestination", R.id.screenShotShareDialogFragment)
                    putExtra("imageUri", imageUri)
                }
            if (isUniRunning()) {
                // An empty app id is passed when the SDK reports no running mini-program.
                val appId = getRunningLast()?.appid ?: ""
                UserManager.withApplication().uniAppSdk?.startActivityForUniMPTask(appId, bundle)
            } else {
                startActivity(bundle)
            }
        }

        val navHost = supportFragmentManager.findFragmentById(R.id.navHostFragment) as MyNavHostFragment
        navHostFragment = navHost
        // The builder lambda returns the default animations unchanged.
        navHost.setCommonNavAnimations { defaultAnimationBuilder -> defaultAnimationBuilder }

        // One handler serves every uni mini-program event; each event's callback is stored as
        // uniCallback first, so the uniBackSuccess and uniBackFailure calls below answer that
        // event.
        UserManager.withApplication().callUniAppSdk {
            it.setOnUniMPEventCallBack(object : IOnUniMPEventCallBack {
                override fun onUniMPEventReceive(appId: String?, event: String?, any: Any?, callback: DCUniMPJSCallback) {
                    it.uniCallback = callback
                    com.elvishew.xlog.XLog.i("appid = [$appId], event = [$event], any = [$any], callback = [$callback]")
                    // A payload that is not a JSONObject becomes null, and the handlers that need
                    // parameters reject it with code 1000.
                    val param = any as? JSONObject
                    when (event) {
                        "logout" -> {
                            com.elvishew.xlog.XLog.i("event,logout")
                            // Without an app id the login screen is shown at once; otherwise the
                            // mini-program is closed first and the logout and reply happen in the
                            // close callback.
                            if (appId.isNullOrEmpty()) {
                                navHostFragment?.checkOutToLogin()
                                it.uniBackSuccess()
                            } else {
                                it.closeUniMP(appId) {
                                    com.elvishew.xlog.XLog.i("closeUniMP,appId = $appId")
                                    navHostFragment?.checkOutToLogin()
                                    it.uniBackSuccess()
                                }
                            }
                        }
                        "connectDeviceHost" -> {
                            if (param == null) {
                                it.uniBackFailure("1000", "请求参数不能为空")
                                return
                            } else {
                                //ssid
                                val ssid = param.getString("ssid")
                                // An empty ssid fails with 3000 before the helper is created or a
                                // connection is tried.
                                if (ssid.isNullOrEmpty()) {
                                    it.uniBackFailure("3000", "ssid 不能未空")
                                    return
                                }
                                // yueWifi is declared before the listener so the listener's
                                // callbacks can stop and destroy the helper that reports to them.
                                var yueWifi: YueWifiHelper? = null
                                var yueCallback: ScanResultListener? = null
                                yueCallback = object : ScanResultListener {
                                    override fun resultSuc(scanResults: List<ScanResult>?, isLastTime: Boolean) {
                                    }

                                    override fun filterFailure() {
                                        yueWifi?.stop()
                                        yueWifi?.destroy()
                                        it.uniBackFailure("3001", "未找到对应的 wifi，ssid = [$ssid]")
                                    }

                                    // Matching is a substring test, because the platform usually
                                    // wraps the connected SSID in quotes: "\"Shop01\"" contains
                                    // Shop01, so indexOf returns 1 and success is sent; with no
                                    // match, result stays -1 and nothing is sent.
                                    override fun connectedWifiCallback(connectedWifiInfo: WifiInfo?) {
                                        var result = -1
                                        connectedWifiInfo?.ssid?.let { cssid ->
                                            result = cssid.indexOf(ssid)
                                        }
                                        if (result >= 0) {
                                            yueWifi?.stop()
                                            yueWifi?.destroy()
                                            it.uniBackSuccess()
                                        }
                                    }
                                }
                                yueWifi = YueWifiHelper(this@ContainerActivity, yueCallback)
                                // The target network is requested as an open network with no
                                // password.
                                WifiUtil.connectTargetWifi(this@ContainerActivity, SimpleWifiBean().apply {
                                    wifiName = ssid
                                    capabilities = WifiCipherType.WIFICIPHER_NOPASS.name
                                })
                            }

                        }
                        "openWxApp" -> {
                            if (param == null) {
                                it.uniBackFailure("1000", "请求参数不能为空")
                                return
                            } else {
                                //userName
                                val userName = param.getString("userName")
                                // userName is required (code 4000); path and envVersion may be
                                // missing, and a missing path leaves req.path unset.
                                if (userName.isNullOrEmpty()) {
                                    it.uniBackFailure("4000", "userName 不能未空")
                                    return
                                }
                                //path
                                val path = param.getString("path")
                                //envVersion
                                val envVersion = param.getString("envVersion")

                                val api: IWXAPI = WXAPIFactory.createWXAPI(this@ContainerActivity, "WX_APP_ID_PLACEHOLDER")
                                api.let { wxApi ->
                                    val req = WXLaunchMiniProgram.Req()
                                    req.userName = userName
                                    if (!path.isNullOrEmpty()) {
                                        req.path = path
                                    }
                                    // "trial" maps to preview and "develop" to test; any other
                                    // value, null included, maps to release.
                                    val evmt = when (envVersion) {
                                        "trial" -> WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW
                                        "develop" -> WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST
                                        else -> WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                                    }
                                    req.miniprogramType = evmt
                                    wxApi.sendReq(req)
                                }
                            }
                        }
                        "getUserInfo" -> {
                            // The user info is serialized with Gson and parsed into an org.json
                            // object so that a baseUrl field can be added before it is returned to
                            // the mini-program.
                            val userInfoJson = Gson().toJson(UserManager.getAppUserInfo())
                            val json = OrgJSONObject(userInfoJson).apply {
                                put("baseUrl", NetManager.backendUrl("https://merchant-api.example/estmadp2/"))
                            }
                            it.uniBackSuccess(json)
                        }
                        "applyAppeal" -> {
                            com.elvishew.xlog.XLog.d("申诉成功回传 == ***********")
                            // Notifies in-process receivers of BROADCAST_COMPLAINT through the
                            // local broadcast manager.
                            val intent = Intent("BROADCAST_COMPLAINT")
                            val localBroadcastManager = LocalBroadcastManager.getInstance(baseContext)
                            localBroadcastManager.sendBroadcast(intent)


                        }
                        "openNativePage" -> {
                            if (param == null) {
                                it.uniBackFailure("1000", "请求参数不能为空")
                                return
                            } else {
                                val pageKey = param.getString("pageKey")
                                val args = param.getJSONObject("args")
                                // An empty pageKey fails with 1001 and an unknown one with 1002;
                                // only a key that PageRoutes knows opens
                                // UniFragmentContainActivity in the calling mini-program's task,
                                // with args passed as a string.
                                val hasPageName = !pageKey.isNullOrEmpty() && PageRoutes.containsPage(pageKey)
                                if (pageKey.isNullOrEmpty()) {
                                    it.uniBackFailure("1001", "pageKey 不能为空")
                                    return
                                } else if (hasPageName) {
                                    val intent = Intent(this@ContainerActivity.applicationContext, UniFragmentContainActivity::class.java)
                                    intent.putExtra("pageKey", pageKey)
                                    intent.putExtra("args", args.toString())
                                    it.startActivityForUniMPTask(appId, intent)
                                } else {
                                    it.uniBackFailure("1002", "未找到符合的 pageKey = $pageKey")
                                    return
                                }
                            }
                        }
                    }
                }
            })
        }

        // Single-top with every animation id set to 0, so tapping a tab reuses a destination
        // already on top and switches without a transition.
        val builder = NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setEnterAnim(0)
                .setExitAnim(0)
                .setPopEnterAnim(0)
                .setPopExitAnim(0)

        // The tab listener is installed only when the nav host was found.
        navHostFragment?.let {
            menusGroup.setOnCheckedChangeListener(MenuCheckListener(it.findNavController(), this, builder))
        }

        supportFragmentManager.navigationWatch(layoutMenus)
        supportFragmentManager.dialogAdvertWatch()
        activityViewModel.fetchPhoneFormat()
        // Reports the device brand and the active skin's theme name; an unset activeSkin, a
        // missing entry or unparsable skin JSON yields a null theme_version instead of an
        // exception.
        userOperate(TAUserOperationType.SET) {
            val deviceInfo = getDeviceByManufacturer(DeviceInfoUtil.deviceManufacturer)
            put("equ_brand", deviceInfo?.brandName)
            val sp = UserManager.withApplication().sharedPreferences("skins")
            val activeSkin = sp.getString("activeSkin", "")?: ""
            val skinDataString = sp.getString(activeSkin, null)
            val skinData = try {
                skinDataString?.run { Gson().fromJson(skinDataString, ThemeInfoBody::class.java) }
            } catch (e: Exception) {
                null
            }
            val themeVersion = skinData?.themeName
            put("theme_version", themeVersion)
        }

        //增加网络状态的获取和消息的接受
        val networkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build()

        // NetworkStateCallback is registered for the lifetime of the activity and kept in the
        // field for onDestroy.
        val networkCallback = NetworkStateCallback()
        val connMgr = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        connMgr.registerNetworkCallback(networkRequest, networkCallback)
        this.networkCallback = networkCallback

        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager?.registerReceiver(msgDetailReceiver, IntentFilter("com.alberix.huilaidian.merchant.action_to_msg_detail"))
        // One receiver handles network on/off, the notice switch, the advert try and the advert
        // close actions.
        val filter = IntentFilter("com.alberix.huilaidian.merchant.action_network_off")
                .apply {
                    addAction("com.alberix.huilaidian.merchant.action_network_on")
                    addAction("com.alberix.huilaidian.merchant.action_notice_switch")
                    addAction("com.alberix.huilaidian.merchant.action_try_dialog_advert")
                    addAction("com.alberix.huilaidian.merchant.ACTION_TRY_DIALOG_CLOSE")
                }
        localBroadcastManager?.registerReceiver(notifyReceiver, filter)

        // Each flow-tag value is copied to the pay-voice flow tag and redraws the notice banner;
        // setting it true right after observing runs the first check at startup.
        activityViewModel.getIsShowFlowTag().observe(this) {
            activityViewModel.getIsShowPayVoiceFlowTag().value = it
            updateFlowTips(it)
        }
        activityViewModel.getIsShowFlowTag().value = true
        activityViewModel.queryAgreement()

    }

    /**
     * Undoes each registration made in setupNavigation; the network callback is unregistered only
     * if one was stored, and the field is then cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        localBroadcastManager?.unregisterReceiver(notifyReceiver)
        localBroadcastManager?.unregisterReceiver(msgDetailReceiver)
        unregisterScreenShotObserver()
        networkCallback?.let {
            (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it)
        }
        networkCallback = null
    }

    /**
     * Opens the message detail web page and passes the broadcast's extras as its arguments.
     */
    private val msgDetailReceiver: NotifyMessageReceiver = NotifyMessageReceiver { intent ->
        when(intent.action) {
            "com.alberix.huilaidian.merchant.action_to_msg_detail" -> {
                navHostFragment?.let { it.findNavController().navigate(R.id.action_global_msgDetailWebFragment, intent.extras) }
            }
        }
    }

    private val notifyReceiver: NotifyMessageReceiver = NotifyMessageReceiver { intent ->
        when (intent.action) {
            "com.alberix.huilaidian.merchant.action_notice_switch",
            "com.alberix.huilaidian.merchant.action_network_off",
            "com.alberix.huilaidian.merchant.action_network_on" -> {
                // These three actions only re-run the banner check through the flow-tag observer.
                activityViewModel.getIsShowFlowTag().value = true
            }
            "com.alberix.huilaidian.merchant.action_try_dialog_advert" -> {
                // A missing rule becomes "NULL", which updateDialogAdvert rejects as unsupported;
                // a missing index becomes -1.
                val rule = intent.getStringExtra("com.alberix.huilaidian.merchant.extra_dialog_advert_rule") ?: "NULL"
                val advIndex = intent.getIntExtra("com.alberix.huilaidian.merchant.extra_dialog_advert_index", -1)
                // 判断是否显示开屏广告，来进行弹窗倒计时
                if (StartupAdFragment.isShowStartAd) {
                    Handler().postDelayed({
                        updateDialogAdvert(rule, advIndex)
                    }, 5000)
                } else {
                    updateDialogAdvert(rule, advIndex)
                }
            }
            "com.alberix.huilaidian.merchant.ACTION_TRY_DIALOG_CLOSE" -> {
                try {
                    // Loops over a copy of the entries so that removing from advertDialogs does
                    // not disturb the loop; an exception from dismiss is printed and ends the
                    // loop, which leaves later dialogs open.
                    for ((adsID, dialog) in advertDialogs.entries.toList()) {
                        dialog.dismiss()
                        advertDialogs.remove(adsID)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * The banner is shown only when show is true, the user is checked in, notifications are off
     * and the user has not chosen to neglect the tip; if the tip was neglected the banner is
     * hidden at once, and every other case reaches the hide step at the end.
     */
    private fun updateFlowTips(show: Boolean) {
        if (show) {
            val appUser = UserManager.getAppUserInfo()
            val isCheckIn = appUser?.isCheckedIn ?: false
            //判断已签到
            if (isCheckIn) {// 判断开启通知消息
                val isOpen = VoiceUtils.isNotificationEnabled(UserManager.withApplication())
                if (!isOpen) {
                    val neglect = mmkv()?.getBoolean("KEY_NEGLECT_NOTICE_TIPS", false) ?: false
                    if (neglect) {
                        flow_tips.visibility = View.GONE
                        return
                    }
                    tvMsg.text = getString(R.string.flow_notice_text)
                    // Tapping neglect stores the choice, so every later call hides the banner
                    // straight away.
                    tv_neglect.onClick {
                        mmkv()?.edit {
                            putBoolean("KEY_NEGLECT_NOTICE_TIPS", true)
                        }
                        flow_tips.visibility = View.GONE
                    }
                    img_left.setImageResource(R.drawable.icon_notice)
                    // Tapping the banner opens the voice and message settings screen.
                    lineFlowTip.onClick {
                        navHostFragment?.run { findNavController().navigate(R.id.action_to_voiceAndMessageSettingsFragment) }
                    }

                    if (flow_tips.visibility == View.GONE) {
                        flow_tips.visibility = View.VISIBLE
                    }
                    return
                }
            }//判断已签到结束
        }//显示弹框还是隐藏弹框

        //隐藏动作
        if (flow_tips.visibility == View.VISIBLE) {
            flow_tips.visibility = View.GONE
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        touchListener?.onTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    fun setTouchListener(touchListener: TouchEventListener?) {
        this.touchListener = touchListener
    }

    /**
     * Each merchant number maps to its own ViewModelStore held by keyControllerViewModel;
     * getViewModelStore(key) returns the same lookup.
     */
    fun getStoreForMerchant(mrchNo: String): ViewModelStore {
        return keyControllerViewModel.obtainStore(mrchNo)
    }

    fun getViewModelStore(key: String): ViewModelStore = getStoreForMerchant(key)

    /**
     * Called once from onCreate with bottom only, so the content root gets the bottom system inset
     * as padding and zero top padding, and the layout runs under the transparent status bar.
     */
    private fun applyWindowInsets(applyBottom: Boolean, applyTop: Boolean) {
        val rootView = findViewById<View>(android.R.id.content)

        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, windowInsets ->
			activityViewModel.setPendingPage(
				windowInsets.systemWindowInsetTop
			)
			// Example: a bar height of 132 measured in onCreate and a top inset of 72 give 60,
			// while setPendingPage above receives the 72 itself.
			activityViewModel.setCurrentPage(
				windowInsetsVertical - windowInsets.systemWindowInsetTop
			) //虚拟按键的高度 - statusBar 状态栏高度
			when {
				applyTop && applyBottom -> v.setPadding(v.paddingLeft,
					windowInsets.systemWindowInsetTop,
					v.paddingRight,
					windowInsets.systemWindowInsetBottom)
				applyTop -> v.setPadding(v.paddingLeft, windowInsets.systemWindowInsetTop, v.paddingRight, 0)
				applyBottom -> v.setPadding(v.paddingLeft, 0, v.paddingRight, windowInsets.systemWindowInsetBottom)
				!applyTop && !applyBottom -> v.setPadding(v.paddingLeft, 0, v.paddingRight, 0)
			}

            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }

        ViewCompat.requestApplyInsets(rootView)
    }

    /**
     * Every call resets the resource configuration to defaults, such as a font scale of 1, so
     * system display settings do not change how this activity's resources are read.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        // 无论如何都认为是正常显示模式
        val configuration = Configuration()
        configuration.setToDefaults()
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }

    /**
     * Maps each bottom tab to its graph and, after navigating, broadcasts an advert try: rule "1"
     * for the home tab and an empty rule for the others, which updateDialogAdvert rejects.
     */
    class MenuCheckListener(private val controller: NavController,
                            private val activity: ContainerActivity,
                            private val builder: NavOptions.Builder): RadioGroup.OnCheckedChangeListener {

        override fun onCheckedChanged(group: RadioGroup, checkId: Int) {
            val destId = when (checkId) {
                R.id.menuHome -> R.id.nav_home_flag
                R.id.menuMsg -> R.id.msg_center_graph
                R.id.menuMe -> R.id.me_graph
                else -> -1
            }
            controller.navigate(destId, null, builder.build())
            //切换tab尝试弹出广告
            val ruleMap = mapOf(R.id.menuHome to "1")
            activity.sendTryDialogAdvert(ruleMap[checkId] ?: "", -1)
        }
    }

    /**
     * Goes through the local broadcast rather than calling updateDialogAdvert directly, so
     * notifyReceiver applies the startup-ad delay.
     */
    private fun sendTryDialogAdvert(rule: String, advIndex: Int) {
        logD("rule = [$rule], advIndex = [$advIndex]")
        localBroadcastManager?.run {
            val intent = Intent("com.alberix.huilaidian.merchant.action_try_dialog_advert").apply {
                putExtra("com.alberix.huilaidian.merchant.extra_dialog_advert_rule", rule)
                putExtra("com.alberix.huilaidian.merchant.extra_dialog_advert_index", advIndex)
            }
            sendBroadcast(intent)
        }
    }

    private fun updateDialogAdvert(rule: String, advIndex: Int) {
        logD("updateDialogAdvert,rule=[$rule]")

        // Only rules "0" and "1" are accepted; for example, "" or "NULL" gives index -1 and the
        // method returns.
        val dialogRuleIndex = listOf(
            "0",
            "1"
        ).indexOf(rule)

        if (dialogRuleIndex < 0) {
            logW("不支持的弹窗规则[$rule]")
            return
        }
        //判断是否在首页
        val atHome = menusGroup.checkedRadioButtonId == R.id.menuHome
        // Rule "0" shows a dialog only while the home tab is selected; rule "1" is not checked
        // against the tab.
        if (rule == "0" && !atHome) {
            logD("应用唤醒时不在首页,不进行弹窗,checkedRadioButtonId[${menusGroup.checkedRadioButtonId}]")
            return
        }

        //监听弹窗广告数据
        homeAdvertViewModel.getDialogAdList(
            AdsMode.DIALOG,
            AdsPosition.HOME,
            rule,
            advIndex,
        ).onceFirstObserve(this){
            // The result's advData JSON is parsed into AdsDetail, and the result's advIndex, or -1
            // when it is null, replaces the requested index.
            showAdvertDialog(Gson().fromJson(it.advData, AdsDetail::class.java), rule, it.advIndex ?: -1,)
        }
    }

    /**
     * Advert dialogs that have been shown, keyed by adsId; entries are removed on an ad click or
     * by the close-all broadcast.
     */
    val advertDialogs: MutableMap<String, AdvertDialogFragment> = mutableMapOf()

    /**
     * Requires a non-null adsId, which serves as the map key both when the dialog is shown and
     * when its ad is clicked.
     */
    private fun showAdvertDialog(detail: AdsDetail, rule: String, index: Int) {
        AdvertDialogFragment().apply {
            //加载图片
            setDisplayImage { imgView, _ ->
                detail.adsImgUrl?.let { url ->
                    Glide.with(this@apply.requireContext())
                        .load(url)
                        .transform(RoundedCorners(4.dpInt))
                        .into(imgView)
                }
            }
            //点击广告
            setAdsClickListener {
                //保存规则和序号
                mmkv()?.let { kv ->
                    kv.putString("com.alberix.huilaidian.merchant.extra_dialog_advert_rule", rule)
                        ?.putInt("com.alberix.huilaidian.merchant.extra_dialog_advert_index", index)
                        ?.apply()
                }
                // A click first saves the rule and index to mmkv, then sends the click track,
                // navigates to adsFlowUrl (an empty string when it is null) and drops the map
                // entry.
                detail.clickTrack()
                //点击广告，跳转
                findNavController().navigateFromUrl(detail.adsFlowUrl ?: "")
                //移除弹窗
                advertDialogs.remove(detail.adsId!!)
            }
            //点击关闭
            setAdsCloseListener {
                // Closing broadcasts the same rule and index again, so updateDialogAdvert can
                // fetch and show the next advert.
                sendTryDialogAdvert(rule, index)
            }
        }.also {
            //加入列表
            advertDialogs[detail.adsId!!] = it
            //显示弹窗
            it.show(supportFragmentManager, "广告弹窗")
        }
    }

}
