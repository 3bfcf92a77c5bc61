/*
 * Runs the app's self-upgrade flow from a fragment with no visible content, added to a host
 * activity or fragment. The attach methods pass the auto-check and refresh flags as arguments.
 * onStart asks AppUpgradeViewModel for version data, and the versionLiveData observer registered
 * in onViewCreated decides whether to run checkUpgradeApp, stores the result in versionInfo and
 * then checks built-in applets. checkUpgradeApp compares the target version with the installed one
 * and then shows VersionUpdateDialogFragment, starts a background download through
 * AppUpdateService, or clears the home update tip. The autoUpdate and isManual fields choose
 * between these paths, and mmkv preferences carry the download URL, the tip flag and the last
 * cancelled version between calls.
 */
package com.alberix.huilaidian.merchant.fragments

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvishew.xlog.XLog
import com.hl.downloader.DownloadStatus
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UpdateVersionReceiver
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.VersionBody
import com.alberix.huilaidian.merchant.apiservice.appupdate.AppletsReqList
import com.alberix.huilaidian.merchant.apiservice.appupdate.AppletsReqParam
import com.alberix.huilaidian.merchant.contract.activityViewModels
import com.alberix.huilaidian.merchant.dialogs.VersionUpdateDialogFragment
import com.alberix.huilaidian.merchant.fragments.main.MainHomeFragment
import com.alberix.huilaidian.merchant.service.AppUpdateService
import com.alberix.huilaidian.merchant.service.AppletsUpdateService
import com.alberix.huilaidian.merchant.uni.module.getBuiltInAppList
import com.alberix.huilaidian.merchant.uni.module.getBuiltInAppMap
import com.alberix.huilaidian.merchant.uni.module.getVersionCode
import com.alberix.huilaidian.merchant.utils.CommUtils
import com.alberix.huilaidian.merchant.utils.NetworkUtils
import com.alberix.huilaidian.merchant.utils.VersionUtils
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.showAuthStorageDialog
import com.alberix.huilaidian.merchant.viewmodels.AppUpgradeViewModel
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import net.welvenia.android.uikit.toast

/**
 * attachFragment is the host fragment given to the second attach method; it stays null when
 * attached to an activity. Several branches act only when it is a MainHomeFragment.
 */
class AppUpgradeFragment(private val attachFragment: Fragment? = null) : BaseFragment() {
    /**
     * Assigned in onCreate, so startBackgroundUpdate must not run before onCreate has completed.
     */
    private lateinit var permissions: PermissionsFragment
    /**
     * Scoped to the activity, so every upgrade fragment under the same activity shares the same
     * version and applets LiveData.
     */
    private val viewModel: AppUpgradeViewModel by activityViewModels()
    /**
     * A single dialog instance is reused, and showCheckVersionView checks its visibility to avoid
     * opening it twice.
     */
    private val versionUpdateDialog = VersionUpdateDialogFragment()
    /**
     * Read from arguments in onStart and overwritten by checkUpgradeAppOpen; when true,
     * checkUpgradeApp goes through showCheckVersionView instead of opening the dialog directly.
     */
    private var autoUpdate: Boolean = false
    /**
     * Only checkUpgradeAppOpen sets this; when true, checkUpgradeApp shows a toast if there is no
     * newer version and opens the dialog directly.
     */
    private var isManual: Boolean = false
    /**
     * Filled by the versionLiveData observer; checkUpgradeAppOpen uses isInitialized to decide
     * whether it must wait for a fresh check.
     */
    private lateinit var versionInfo: VersionBody
    /**
     * Non-null only after checkUpgradeAppOpen ran before any version data arrived; the observer
     * counts it down to release the waiting thread.
     */
    private var countDownLatch: CountDownLatch? = null
    /**
     * Lets the waiting thread in checkUpgradeAppOpen move the upgrade check back to the main
     * thread, where dialogs and fragment managers must be used.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    companion object {
        /**
         * Adds the fragment into the activity's content view. Only needAutoCheckUpdate is stored,
         * so the refreshVersionInfo lookup in onStart reads false for the missing key and the
         * check runs only when needAutoCheckUpdate is true.
         */
        fun attach(activity: FragmentActivity, needAutoCheckUpdate: Boolean = true): AppUpgradeFragment {
            val fragment = AppUpgradeFragment()
            val bundle = Bundle()
            bundle.putBoolean("needAutoCheckUpdate", needAutoCheckUpdate)
            fragment.arguments = bundle
            // commit() is asynchronous, so the returned fragment is not yet attached when this
            // method returns.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
            return fragment
        }

        /**
         * Adds the fragment to the host's child fragment manager under a tag and records the host
         * in attachFragment. This makes the home-page prompt and red-dot logic apply when the host
         * is MainHomeFragment.
         */
        fun attach(
            fragment: Fragment,
            needAutoCheckUpdate: Boolean = true,
            refreshVersionInfo: Boolean = true,
        ): AppUpgradeFragment {
            val fragmentAppUpgrade = AppUpgradeFragment(fragment)
            XLog.d("App更新fragment attach ==" + fragmentAppUpgrade + "， 关联的 fragment == " + fragment + ", 是否自动更新 == " + needAutoCheckUpdate + ", 刷新版本信息==" + refreshVersionInfo)
            val bundle = Bundle()
            bundle.putBoolean("needAutoCheckUpdate", needAutoCheckUpdate)
            bundle.putBoolean("refreshVersionInfo", refreshVersionInfo)
            fragmentAppUpgrade.arguments = bundle
            fragment.childFragmentManager.beginTransaction().add(fragmentAppUpgrade, "AppUpgradeFragment").commit()
            return fragmentAppUpgrade
        }
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_transparent
    }

    override fun useStatusBarUtil(): Boolean {
        return false
    }

    override fun onBackPressed(): ((OnBackPressedCallback) -> Unit)? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The permissions helper is attached as a child of this fragment, which
        // startBackgroundUpdate needs later to request storage access.
        permissions = PermissionsFragment.attach(this)
    }

    /**
     * Runs on every start of the fragment, so the version check repeats each time the host returns
     * to the foreground while either flag is set.
     */
    override fun onStart() {
        super.onStart()
        // The true fallback applies only when arguments are null; a Bundle read of a missing key
        // gives false.
        autoUpdate = arguments?.getBoolean("needAutoCheckUpdate") ?: true //是否自动检查版本更新
        val refreshVersionInfo = arguments?.getBoolean("refreshVersionInfo") ?: true   //是否刷新版本信息
        if (autoUpdate || refreshVersionInfo) {  // 出现手动工检测更新或者自动检测更新的时候，则自动调用版本检测接口，并拿到版本号等信息
            // Set before checkVersion so the background check runs without a visible loading
            // indicator.
            viewModel.showLoading = false
            viewModel.loadingAllowIntercept = true
            viewModel.checkVersion()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //检查版本更新结果
        viewModel.versionLiveData.observe(viewLifecycleOwner) { newVersion ->
            val needForceUpgrade =
                newVersion.needForceUpgrade == 1 || (!newVersion.minAppVer.isNullOrEmpty() && VersionUtils.needUpdate(
                    newVersion.minAppVer ?: "1.0.00", "3.0.39"
                ))
            // The server flag value 1 forces the upgrade, and so does a minAppVer that sorts above
            // "3.0.39". The comparison is by numeric components: "3.0.100" sorts above
            // "3.0.39" and forces it, while "3.0.4" sorts below and does not.
            newVersion.isNeedForceUpgrade = needForceUpgrade

            //  当前版本小于 服务端更新协议版本号时（无论是否强制更新，均提示重新阅读执照协议）
            val agreementVerCurrent = mmkv()?.getString("KEY_AGREEMENT_VER_CURRENT", "3.0.0")
            // A missing or empty value for either agreement version falls back to "3.0.0", so both
            // sides are always non-empty before comparison.
            val agreementVerNew = mmkv()?.getString("KEY_AGREEMENT_VER_NEW", "3.0.0")
            // When the stored new agreement version is newer than the accepted one, the automatic
            // upgrade prompt below is held back.
            val needUpdate = VersionUtils.needUpdate(
                agreementVerNew.let { if (it.isNullOrEmpty()) "3.0.0" else it },
                agreementVerCurrent.let { if (it.isNullOrEmpty()) "3.0.0" else it },
            )

            // Together with the agreement check above, the automatic check runs only after the
            // user has accepted the login agreement.
            var check = mmkv()?.getBoolean("login_agreement", false) ?: false

            //记录个缓存，判断是否检测了版本更新，跳转到协议页面那再继续检测。
            if (autoUpdate && check && !needUpdate) {
                XLog.d("自动检查更新")
                checkUpgradeApp(
                    newVersion.isNeedForceUpgrade, newVersion.appVer, newVersion.appLog, newVersion.appDownloadPath
                )
            }

            // versionInfo must be assigned before the latch is released, because the thread in
            // checkUpgradeAppOpen reads it immediately after await returns.
            versionInfo = newVersion
            countDownLatch?.countDown()
            // Runs on every emission, whether or not an upgrade prompt was shown.
            checkAppletsVersion()
        }
    }

    /**
     * 手动检查更新
     * @param mIsManual 是否手动检测更新，默认是手动检测更新
     * @param mAutoUpdate 是否自动检测更新，如果是则表示是应用启动的时候，就会显示更新对话框
     */
    fun checkUpgradeAppOpen(mIsManual: Boolean = true, mAutoUpdate: Boolean = false) {
        XLog.d("手动检查更新")
        isManual = mIsManual
        autoUpdate = mAutoUpdate
        // Reuses the last emitted version data when there is some, avoiding a second network
        // check.
        if (this::versionInfo.isInitialized) {
            checkUpgradeApp(
                versionInfo.isNeedForceUpgrade,
                versionInfo.appVer,
                versionInfo.appLog,
                versionInfo.appDownloadPath
            )
        } else {
            // The latch is created before checkVersion so the observer's countDown cannot be
            // missed.
            countDownLatch = CountDownLatch(1)
            viewModel.checkVersion()
            // Waiting on a plain thread keeps the main thread free for the LiveData emission that
            // releases the latch. The check itself is then posted back to the main thread.
            thread {
                countDownLatch?.await()
                mainHandler.post {
                    checkUpgradeApp(
                        versionInfo.isNeedForceUpgrade,
                        versionInfo.appVer,
                        versionInfo.appLog,
                        versionInfo.appDownloadPath
                    )
                }
            }
        }
    }

    /**
     * 检查更新，判断是否为最新版本，并弹窗提示选择
     * @param needForceUpgrade 是否强制更新
     * @param targetVerName 目标版本名称
     * @param appUpdateLog   版本日志
     * @param downloadUrl   下载地址
     */
    internal fun checkUpgradeApp(
        needForceUpgrade: Boolean,
        targetVerName: String?,
        appUpdateLog: String?,
        downloadUrl: String?
    ) {
        // Nothing happens when the fragment is detached and has no context.
        context?.let { context ->
            val curVerName = CommUtils.getVersionName(context)
            XLog.d("targetVerName:" + targetVerName + "  curVerName:" + curVerName + " ")
            // The versions are compared by numeric components, so "3.1.0" counts as
            // newer than "3.0.39". An empty or null target is always treated as no new version.
            if (!targetVerName.isNullOrEmpty() && VersionUtils.needUpdate(targetVerName, curVerName)) {
                XLog.d("发现新版本>>>>>>>>>>>>>>>>>>")
                // A newer version with an empty download URL stops here after a toast, so no
                // preference is written and no dialog is shown.
                if (TextUtils.isEmpty(downloadUrl)) {
                    toast("下载地址错误")
                    return
                }
                // These keys are stored before any dialog or download starts, so later install
                // steps can read the URL and target version name.
                mmkv()?.edit { //写下远程下载地址，安装时用
                    putString("APK_DOWNLOAD_URL", downloadUrl)
                    putString("com.alberix.huilaidian.merchant.app_version_name", targetVerName)
                }
                if (autoUpdate) {
                    XLog.d("自动更新 >>>>>>>>>")
                    showCheckVersionView(needForceUpgrade, targetVerName, appUpdateLog)
                } else if (!autoUpdate && isManual) { //可以更新
                    XLog.d("手动更新 >>>>>>>>>>")
                    showVersionUpdateDialog(needForceUpgrade, targetVerName, appUpdateLog)
                }
            } else {
                if (isManual) { //手动更新，提示当前是最新版本
                    toast("当前已是最新版本")
                }
                // No newer version means the home page update tip is cleared. The refresh
                // broadcast below is sent only when the host is MainHomeFragment.
                mmkv()?.edit { // 设置不需要在底部显示更新提示
                    putBoolean("need_update_tip", false)
                }
                //发送通知去掉下面的小红点
                if (attachFragment is MainHomeFragment) {
                    val broadcastRefresh = Intent("com.alberix.huilaidian.merchant.action_refresh_home")
                    broadcastRefresh.putExtra("refreshUpdateTip", true)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastRefresh)
                }

                // When the app is up to date, the applets check also runs from here, in addition
                // to the versionLiveData observer.
                checkAppletsVersion()
            }
        }
    }


    /**
     * 如果在首页使用 attach 的方式打开更新，则需要显示首页更新红点，根据参数 needForceUpgrade 判断是否展示更新对话框
     * @param needForceUpgrade 是否强制更新
     * @param versionNo 目标版本号
     * @param appUpdateLog   版本日志
     */
    private fun showCheckVersionView(
        needForceUpgrade: Boolean, versionNo: String, appUpdateLog: String?
    ) {
        // Both checks are needed: isVisible covers the fragment state and dialog?.isShowing covers
        // the window. Either one being true means the dialog is left as it is.
        if (!versionUpdateDialog.isVisible && versionUpdateDialog.dialog?.isShowing != true) {
            // A running AppUpdateService download suppresses any new prompt, including a forced
            // one.
            if (AppUpdateService.downloadStatus == DownloadStatus.DOWNLOADING) {
                XLog.d("当前正在下载中")
                return
            }
            // A forced upgrade always shows the dialog, whatever the host fragment or network is.
            if (needForceUpgrade) {// 如果是强制更新
                XLog.d("强制更新开始 >>>>>>>")
                showVersionUpdateDialog(needForceUpgrade, versionNo, appUpdateLog)
            } else {  //  在后台自动更新，需要判断是否为wifi 网络，如字段，如果是wifi 网络，则进行后台自动更新
                // 设置成是wifi网络，则进行后台静默更新
                if (mmkv()?.getBoolean("wifiAutoUpdate", false) == true) {
                    // A silent download starts only when the wifiAutoUpdate preference is on and
                    // Wi-Fi is connected. Otherwise the flow falls through to the home-page prompt
                    // logic.
                    if (NetworkUtils.isWifiConnected(context = requireContext())) {
                        XLog.d("wifi 后台自更新下载开始 =======>")
                        startBackgroundUpdate(requireContext())
                        return
                    }
                }

                XLog.d("当前更新fragment ==" + this + ",当前关联fragment == " + attachFragment)
                // For non-forced upgrades, a prompt appears only when this fragment was attached
                // to MainHomeFragment; other hosts only log.
                if (attachFragment is MainHomeFragment) { // 是否为首页开始更新
                    val lastCancelUpdateVer = mmkv()?.getString("lastCancelUpdateVersionNo", "0.0.0") ?: "0.0.0"
                    // Also compared by numeric components. The "0.0.0" default means any real
                    // version counts as newer when nothing was cancelled before.
                    val needUpdateVerGtLastCanceUpdateVer = VersionUtils.needUpdate(versionNo, lastCancelUpdateVer)  // 本次需要更新的版本 > 上一次取消更新的版本
                    val needUpdateTip = mmkv()?.getBoolean("need_update_tip", false) ?: false //设置是否准备显示提示阶段
                    // Example: the last cancelled version is "3.1.0", the target is "3.1.0" and
                    // need_update_tip is true. needUpdate returns false, so no dialog opens and
                    // the home red dot stays. If need_update_tip were false, the dialog would
                    // open.
                    if (!needUpdateVerGtLastCanceUpdateVer && needUpdateTip) {// 如果 need_update_tip  为true 时，则左下角显示红点。
                        XLog.d("首页更新横幅提示 == $needUpdateTip")
                        return
                    } else {  // 从首页，非强制更新开始
                        XLog.d("首页非强制更新开始，比上次取消更新版本更高 ==" + needUpdateVerGtLastCanceUpdateVer + ", 首页更新横幅提示 == " + needUpdateTip)
                        showVersionUpdateDialog(needForceUpgrade, versionNo, appUpdateLog)
                    }
                } else {  // 不是首页开始的更新，非强制更新，则不进行更新
                    XLog.d("仅在首页非强制更新才生效")
                }
            }
        } else {  //如果版本更新对话框已打开，则无需重新打开，等待有变动时，在必要时，手动更新对话框。
            XLog.d("版本更新对话框已打开，无需重新打开")
        }
    }

    private fun showVersionUpdateDialog(
        needForceUpgrade: Boolean, versionNo: String, appUpdateLog: String?
    ) {
        // The dialog fields are set on each call before show, so the reused instance shows the
        // current target version, log and force flag. A null log becomes an empty string.
        versionUpdateDialog.isForceUpdate = needForceUpgrade
        versionUpdateDialog.updateLog = appUpdateLog ?: ""
        versionUpdateDialog.versionNo = versionNo
        // Uses parentFragmentManager, so the dialog belongs to whichever manager holds this
        // fragment: the activity's or the host fragment's child manager.
        versionUpdateDialog.show(parentFragmentManager, "version")
    }

    /** 后台开始更新
     * @param context 上下文
     */
    private fun startBackgroundUpdate(context: Context) {
        // The storage explanation dialog comes first; the system permission request runs only from
        // its callback.
        showAuthStorageDialog {
            permissions.requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), {
                    toast("${Manifest.permission.WRITE_EXTERNAL_STORAGE}权限被拒绝", Toast.LENGTH_LONG)
                }, {
                    // The receiver is registered before the service starts, so the progress,
                    // pause, install and error broadcasts from the download can be received.
                    registerUpgradeReceiver(context)
                    val it = Intent(context, AppUpdateService::class.java)
                    context.startService(it)
                    // Unlike checkUpgradeApp, this clears the tip and sends the home refresh
                    // broadcast no matter what the host fragment is.
                    mmkv()?.edit { // 设置不需要在底部显示更新提示
                        putBoolean("need_update_tip", false)
                    }
                    //发送通知去掉下面的小红点
                    val broadcastRefresh = Intent("com.alberix.huilaidian.merchant.action_refresh_home")
                    broadcastRefresh.putExtra("refreshUpdateTip", true)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastRefresh)
                })
        }
    }

    /**
     * 注册更新广播监听器
     */
    internal fun registerUpgradeReceiver(context: Context) {
        // Clearing the shared receiver's progress dialog reference before registering keeps a
        // dialog from an earlier download from being reused.
        UpdateVersionReceiver.progressDialog = null
        val filter = IntentFilter()
        filter.addAction("com.alberix.huilaidian.merchant.action_refresh_progressbar") //下载进度广播监听
        filter.addAction("com.alberix.huilaidian.merchant.action_download_pause")      // 暂停下载
        filter.addAction("com.alberix.huilaidian.merchant.action_auto_install")        //后台低内存下载完成后，回到首页自动跳转安装
        filter.addAction("com.alberix.huilaidian.merchant.action_click_install")   // 点击下载安装按钮，则立马下载并安装
        filter.addAction("com.alberix.huilaidian.merchant.action_download_error")      //下载出错
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from inside this app. Each call
        // registers the same receiver object again for these five actions.
        context.registerReceiver(UpdateVersionReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    /**
     * 检查内置小程序版本更新
     */
    fun checkAppletsVersion() {
        // All work runs in the SDK callback, because the installed applet versions are read from
        // the uni-app SDK instance.
        UserManager.withApplication().callUniAppSdk { uniAppSdk ->

            val appidMap = requireContext().getBuiltInAppMap()

            // A null built-in list is treated as empty.
            val appletsList = requireContext().getBuiltInAppList() ?: emptyList()

            val appidList = ArrayList<AppletsReqParam>()
            // 更新当前小程序版本信息
            val appletsRequestList = AppletsReqList(appidList)

            // Entries without an appid are skipped. The version sent is the SDK's installed
            // version, or the bundled version if the SDK has none, or an empty string if both are
            // missing.
            for (i in appletsList.indices) {
                val item = appletsList[i]
                val appid = item.appid
                if (appid != null) {
                    var appInfo = uniAppSdk.getVersionCode(appid)
                    if (appInfo == null) appInfo = item.version
                    appidList.add(AppletsReqParam(appid, appInfo ?: ""))
                }
            }

            // The empty check comes after the loop, but with no applets the loop adds nothing, so
            // the result is the same: no request and no observer.
            if (appletsList.isEmpty()) {
                XLog.i("内置小程序为空，不进行检查升级")
                return@callUniAppSdk
            }

            viewModel.checkAppletsVersion(appletsRequestList)


            // 小程序版本检测更新结果
            viewModel.appletsLiveData.removeObservers(viewLifecycleOwner)
            viewModel.appletsLiveData.observe(viewLifecycleOwner) {
                val appsContent = it.appletsIdUpdatedList.orEmpty()
                for (i in appsContent.indices) {
                    val appletsId = appsContent[i]?.appletsId ?: ""
                    val appletsVersion = appsContent[i]?.appletsVersion ?: "0"
                    val appletsInfo = appidMap[appletsId]  // 内置版本的小程序版本信息
                    // Missing built-in or cached versions default to "0", so any real server
                    // version can count as an update.
                    var userVersion = appletsInfo?.version ?: "0"
                    val cacheVersion = uniAppSdk.getVersionCode(appletsId) ?: "0"
                    XLog.i("cacheVersion = : $cacheVersion")

                    // 判断更新版本
                    (if (VersionUtils.needUpdate(cacheVersion, userVersion)) cacheVersion else userVersion).also {
                        userVersion = it
                    }
                    // 更新小程序
                    if (VersionUtils.needUpdate(appletsVersion, userVersion)) {
                        XLog.d("小程序下载更新")
                        // The package URL is stored before the download starts, and each
                        // downloaded applet overwrites the same key.
                        mmkv()?.putString("APPLETS_DOWNLOAD_URL", appsContent[i].packageUrl)
                        AppletsUpdateService.startDownload(
                            requireContext(),
                            appsContent[i].appletsId,
                            appsContent[i].packageUrl,
                            appsContent[i].appletsVersion
                        )
                    }
                }
            }
        }
    }
}
