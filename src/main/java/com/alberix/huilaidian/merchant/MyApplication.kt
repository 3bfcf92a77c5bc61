/*
 * Sets up the app process. onCreate installs logging, storage, WebView and refresh defaults, then
 * branches on the process name: the :unimp0 process starts analytics, the uni SDK and crash
 * reporting. Push, crash, ad, uni SDK and keep-alive setup live in initPlugins. onCreate itself
 * starts analytics and ads only when the stored login_agreement flag is true. The uni SDK handle
 * reaches other code through uniAppSdk, and callUniAppSdk holds one callback until initPlugins'
 * success hook delivers the SDK. The shared ForegroundTracker feeds both isForeground and the
 * keep-alive notification click.
 */
package com.alberix.huilaidian.merchant

import android.app.Application
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Process
import android.webkit.WebView
import androidx.multidex.MultiDex
import androidx.navigation.NavDeepLinkBuilder
import cn.jpush.android.api.JPushInterface
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import com.fanjun.keeplive.KeepLive
import com.fanjun.keeplive.config.ForegroundNotification
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.merchant.ad.TTAdManagerHolder
import com.alberix.huilaidian.merchant.authorize.AuthorizeConfig
import com.alberix.huilaidian.merchant.entities.UserInfo
import com.alberix.huilaidian.merchant.jpush.JPushService
import com.alberix.huilaidian.merchant.utils.initTA
import com.alberix.huilaidian.merchant.utils.mmkv
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import io.dcloud.feature.sdk.DCSDKInitConfig
import io.dcloud.feature.sdk.DCUniMPSDK
import net.welvenia.android.uikit.ToastUtils

class MyApplication : Application() {
    private val foregroundTracker = ForegroundTracker(this)

    fun isForeground(): Boolean {
        return foregroundTracker.shownCount > 0
    }

    var uniAppSdk: DCUniMPSDK? = null

    private var uniCall: (DCUniMPSDK) -> Unit = {}

    var hasShowStartupAd = false

    companion object {

        /**
         * Set as the first step of onCreate. Reading it earlier throws
         * UninitializedPropertyAccessException, and isCreated lets callers check for that first.
         */
        internal lateinit var instance: MyApplication

        fun getInstance(): MyApplication {
            return instance
        }

        fun isCreated(): Boolean {
            return ::instance.isInitialized
        }
    }

    //存储了当前登录的用户信息
    var mAppUserInfo: UserInfo? = null

    override fun onCreate() {
        // Assigned before super.onCreate so getInstance works for everything the later init steps
        // call.
        instance = this
        super.onCreate()
        initLogger()
        ToastUtils.init(this)
        CosParamConfig.init(this)
        // MMKV is initialized before mmkv() is read further down.
        MMKV.initialize(this)

        // Must run before any WebView is created in this process, because Android rejects a data
        // directory suffix after that.
        setWebViewDataSuffix(this)

        initSmartRefresh()

        AuthorizeConfig.loadDenyList()

        XLog.i("线程名字：>>${getProcessName(this)}")

        val isUniAppProcess = isUniAppProcess()
        if (isUniAppProcess) {
            //小程序环境的初始化
            initTA(this)
            // This path leaves uniAppSdk unset, because only initPlugins stores the SDK.
            initUniApp()
            initCrashReport()
        }

        val saveUserInfo = mmkv()
        if (saveUserInfo?.getBoolean("login_agreement", false) == true) {
            initTA(this)
            TTAdManagerHolder.init(instance)
        }

        registerActivityLifecycleCallbacks(foregroundTracker)
    }

    private fun isUniAppProcess(): Boolean {
        // For example, package com.alberix.huilaidian.merchant gives the mini-program process name
        // com.alberix.huilaidian.merchant:unimp0.
        return getProcessName(this) == "$packageName:unimp0"
    }

    /**
     * onStart runs before any SDK starts. The uni SDK is stored only when its init succeeds, and
     * it is then passed to whatever callback callUniAppSdk last queued (a no-op by default).
     */
    fun initPlugins(onStart: () -> Unit = {}) {
        onStart()
        //sdk的初始化
        initTA(this)
        initPush()
        initCrashReport()
        TTAdManagerHolder.init(instance)

        //小程序环境的初始化
        initUniApp {
            uniAppSdk = it
            uniCall(it)
        }
        initKeepAlive()
    }

    private fun initCrashReport() {
        BuglyLog.setCache(10 * 1024)
        // The last argument turns Bugly debug mode off, and isProductionEnvironment picks which
        // app ID is used.
        CrashReport.initCrashReport(
            this,
            if (isProductionEnvironment()) "YOUR_BUGLY_PROD_APP_ID" else "YOUR_BUGLY_TEST_APP_ID",
            false
        )
    }

    /**
     * Returns the SDK instance at once, before initialization finishes. onSuccess runs later from
     * UniInitCallback, and only on success. The config turns off the capsule button, background
     * running and launching from recents.
     */
    fun initUniApp(onSuccess: (DCUniMPSDK) -> Unit = {}): DCUniMPSDK {

        XLog.i(">>initUniApp")

        val initConfig = DCSDKInitConfig.Builder()
            .setCapsule(false)
            .setEnableBackground(false)
            .setUniMPFromRecents(false)
            .build()

        val uniAppSDK = DCUniMPSDK.getInstance()

        uniAppSDK.initialize(
            this,
            initConfig,
            UniInitCallback(
                onSuccess,
                uniAppSDK
            )
        )
        return uniAppSDK
    }

    private fun initKeepAlive() {
        val foregroundNotification = ForegroundNotification(
            getString(R.string.HDPushNotificationTitle),
            getString(R.string.HDPushNotificationText),
            //定义前台服务的通知图标
            R.mipmap.icon_launcher
        )
        // A click does something only when no activity is shown: it opens ContainerActivity at
        // nav_home_flag of main_graph. If the app is already visible, nothing happens.
        foregroundNotification.foregroundNotificationClickListener { context, _ ->
            if (!isForeground()) {
                XLog.i("点击通知栏消息，打开首页刷新")
                val pendingIntent = NavDeepLinkBuilder(context)
                    .setGraph(R.navigation.main_graph)
                    .setDestination(R.id.nav_home_flag)
                    .setComponentName(ComponentName(context.packageName, ContainerActivity::class.java.name))
                    .createPendingIntent()
                pendingIntent.send()
            }
        }
        // Keeps a foreground notification running in ROGUE mode, with JPushService as the kept
        // service.
        KeepLive.startWork(this, KeepLive.RunMode.ROGUE, foregroundNotification, JPushService())
    }

    private fun initLogger() {
        val config =
            LogConfiguration.Builder().logLevel(if (isTestEnvironment()) LogLevel.ALL else LogLevel.INFO)
                .enableStackTrace(1).addInterceptor(LogEventFilter).build()
        XLog.init(config)
    }

    private fun initSmartRefresh() {
        SmartRefreshLayout.setDefaultRefreshInitializer(RefreshInitializer)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator)
    }

    /**
     * Every call overwrites the configuration with defaults. For example, a user font scale of 1.3
     * is reset to 1.0, so text size ignores system settings.
     */
    override fun getResources(): Resources {
        val resources: Resources = super.getResources()
        val newConfig = Configuration()
        newConfig.setToDefaults()
        resources.updateConfiguration(newConfig, resources.displayMetrics)
        return resources
    }

    /**
     * Builds a new local UserInfo from the API user, always marked checked in and not first-time,
     * and hands it to UserManager; mAppUserInfo is not touched. Null fields get defaults: role
     * "1", storeStatusMsg "6", refundPermission "0", most others empty.
     */
    fun updateAppUserInfo(userInfo: com.alberix.huilaidian.merchant.apiservice.user.UserInfo) {
        UserInfo().apply {
            this.tokenId = userInfo.tokenId ?: ""
            this.isCheckedIn = true
            this.isFirst = false
            this.mobileNo = userInfo.mobileNo ?: ""
            this.usrNo = userInfo.usrNo ?: ""
            this.role = userInfo.role ?: "1"
            this.nickName = userInfo.nickName ?: ""
            this.usrName = userInfo.usrName ?: ""
            this.isMercBind = userInfo.isMercBind_2()
            this.isSettle = userInfo.isSettle_2()
            this.isCardBind = userInfo.isCardBind_2()
            this.isWxBind = userInfo.isWxBind_2()
            this.isWxPubBind = userInfo.isWxPubBind_2()
            this.orgNos = userInfo.orgNos
            this.merchantCount = userInfo.merchantCount ?: ""
            this.merchantName = userInfo.merchantName ?: ""
            this.merchantCode = userInfo.merchantCode ?: ""
            this.storeCount = userInfo.storeCount ?: ""
            this.storeStatusMsg = userInfo.storeStatusMsg ?: "6"
            this.refundPermission = userInfo.refundPermission ?: "0"
            this.storeName = userInfo.storeName
            this.internalShopCode = userInfo.internalShopCode
            this.shopListType = userInfo.shopListType
        }.also { UserManager.setAppUserInfo(it) }
    }

    private fun initPush() {
        createPushChannel()
        JPushInterface.init(this)
        JPushInterface.setDebugMode(false)
    }

    private fun createPushChannel() {
        // Channels exist only from API 26, and a null NotificationManager skips creation silently.
        // Creating "JPush_HD" again with the same ID on later calls does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager: NotificationManager =
                this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
                    ?: return
            val channelName = "收款通知"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel =
                NotificationChannel("JPush_HD", channelName, importance)
            notificationChannel.enableLights(true)
            notificationChannel.enableVibration(true)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed right after super, so secondary dex files are loaded before onCreate runs.
        MultiDex.install(base)
    }

    private fun isMainProcess(application: Application): Boolean {
        val itProcessName = getProcessName(application)
        return "com.alberix.huilaidian.merchant" == itProcessName
    }

    /**
     * 非主进程使用以进程名为后缀的WebView数据目录
     */
    private fun setWebViewDataSuffix(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(context)
            // For example, the :unimp0 process gets the suffix
            // com.alberix.huilaidian.merchant:unimp0, which keeps its WebView data apart from the
            // main process.
            if (!isMainProcess(this)) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    //当前构建环境标识与测试环境标识比较
    private fun isTestEnvironment(): Boolean {
        return "envP" == "envT"
    }

    //当前构建环境标识与生产环境标识比较
    private fun isProductionEnvironment(): Boolean {
        return "envP" == "envP"
    }

    /**
     * Scans the running processes for this pid. Returns null for a null context or when no entry
     * matches.
     */
    private fun getProcessName(context: Context?): String? {
        if (context == null) {
            return null
        }
        val manager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (process in manager.runningAppProcesses) {
            if (process.pid == Process.myPid()) {
                return process.processName
            }
        }
        return null
    }

    /**
     * uniSDK一些预置功能未初始化，如果已初始化直接回调，否则暂存起来，等待后续被调用回调
     */
    fun callUniAppSdk(callUni: (DCUniMPSDK) -> Unit) {
        // Runs the callback at once if initPlugins already stored the SDK. Otherwise it keeps the
        // callback, and since only one is held, a later call replaces an earlier one that has not
        // run.
        uniAppSdk?.let {
            callUni(it)
            return
        }
        uniCall = callUni
    }
}
