/*
 * Opens, closes and tracks DCloud uni mini-programs through extension functions on DCUniMPSDK,
 * plus a lazily loaded catalogue of built-in apps read from the assets file apps/built-in.json.
 * All functions share module-level state: uniMaps holds the instances this code opened,
 * closeCallbackMap holds one close action per appId, and mUniAppMap indexes the built-in
 * catalogue. startUniMP checks existence and version, then picks one path: release a newer stored
 * wgt, wipe and reopen a newer built-in, close and reopen at another page, show the running
 * instance, or open it fresh. Close actions run through the single SDK close listener, which looks
 * them up by the appId it receives.
 */
package com.alberix.huilaidian.merchant.uni.module

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.GuideKeys
import com.alberix.huilaidian.merchant.utils.FileUtils
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.trackEvent
import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.sdk.Interface.IUniMP
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration
import java.io.File
import java.nio.charset.Charset
import kotlin.concurrent.thread
import okio.buffer
import okio.source
import org.json.JSONObject

/**
 * description : 宿主扩展类
 *  */

private var mBuiltInInfo: BuiltInInfo? = null

/**
 *正在运行中的uni小程序列表
 */
private val uniMaps: MutableMap<String, IUniMP> by lazy { mutableMapOf() }

/**
 *关闭回调集合
 */
internal val closeCallbackMap: MutableMap<String, () -> Unit> by lazy { mutableMapOf() }

/**
 * Built-in app info keyed by appid, filled by initBuiltInApp; an entry whose appid is null is
 * stored under an empty-string key.
 */
private val mUniAppMap: MutableMap<String, UniAppInfo> = mutableMapOf()

/**
 * Used when the open configuration has no redirect path, or when no tracked instance exists to
 * report its current page.
 */
const val UNI_DEF_PAGE_URL = "pages/index/index"

/**
 * Result codes returned by startUniMP: CODE_SUCCESS is 0 and every failure is negative;
 * CODE_ERROR_UN_KNOW covers exceptions thrown while opening.
 */
const val CODE_ERROR_APP_NOT_EXISTS = -1
const val CODE_ERROR_VERSION_NOT_EXISTS = -2
const val CODE_ERROR_OPEN_FAILURE = -3
const val CODE_ERROR_CLOSE_FAILURE = -4
const val CODE_ERROR_UN_KNOW = -99
const val CODE_SUCCESS = 0

/**
 *小程序关闭时执行该小程序对应的关闭回调
 */
private val closeCallback: (String) -> Unit = { appId ->
    closeCallbackMap[appId]?.invoke()
}

/**
 *注销后要清除缓存
 */
fun DCUniMPSDK.checkOutToLogin() {
    // Detaching the SDK listener means a later close dispatches nothing until setCloseCallback
    // installs it again.
    setUniMPOnCloseCallBack(null)
    uniMaps.clear()
    closeCallbackMap.clear()
}

/**
 *打开小程序
 * @param context
 * @param appId uni应用id
 * @param config 打开uniapp配置
 * @param targetVersionName 要显示的版本号
 */
fun DCUniMPSDK.startUniMP(
    context: Context,
    appId: String,
    config: UniMPOpenConfiguration,
    targetVersionName: String? = null
): Int {
    // Prunes stopped instances, so uniMaps[appId] below is either null or an instance that was
    // running at the time of the check.
    clearUniMaps()
    //内置版本
    val isBuiltInApp = context.isBuiltInApp(appId)
    XLog.i("小程序[$appId],isBuiltInApp = $isBuiltInApp")
    // Apps missing from the built-in catalogue get "0.0.0".
    val builtInInfoVersion = mUniAppMap[appId]?.version ?: "0.0.0"
    XLog.i("小程序[$appId],builtInVersion = $builtInInfoVersion")


    //要打开的小程序uri
    val targetPagePath = config.redirectPath

    XLog.i("targetAppId = [$appId], targetPageUrl = [${targetPagePath}], targetVersionName = [$targetVersionName]")

    //当前appId 容器
    val iUniMP = uniMaps[appId]

    //uni小程序是否存在
    val isExistsApp = this.isExistsApp(appId)
    XLog.i("小程序[$appId],isExistsApp = $isExistsApp")
    //uni小程序是否正在运行
    val isRunning = iUniMP?.isRunning
    XLog.i("小程序[$appId],isRunning = $isRunning")

    //当前小程序路径
    val currentPagePath = iUniMP?.currentPageUrl ?: UNI_DEF_PAGE_URL
    XLog.i("小程序[$appId],currentPageUrl = $currentPagePath")


    val currentVersionName = getVersionName(appId)
    val currentVersionCode = getVersionCode(appId)
    XLog.i("小程序[$appId],currentVersionCode = $currentVersionCode")
    XLog.i("小程序[$appId],currentVersionName = $currentVersionName")

    // True when no target version was requested or the installed name matches it. For example,
    // target "1.2.0" with installed "1.1.0" gives false, and the call returns
    // CODE_ERROR_VERSION_NOT_EXISTS.
    val notSameVersion = targetVersionName.isNullOrEmpty() || currentVersionName == targetVersionName

    // Numeric when both codes are integers, otherwise a string comparison. A null current code
    // compares as empty, so any non-empty built-in version counts as newer.
    val needReleaseBuiltIn = builtInInfoVersion.toIntOrNull()?.let { b -> currentVersionCode?.toIntOrNull()?.let { b > it } }
        ?: (builtInInfoVersion.compareTo(currentVersionCode ?: "") > 0)
    // Example: built-in "105" and current "103" compare as numbers, so the result is true.
    // Built-in "1.2.0" and current "1.10.0" compare as strings, and '2' > '1' also gives true.
    XLog.i("小程序[$appId],needReleaseBuiltIn = $needReleaseBuiltIn")
    return when {
        // Fails only when the app is neither installed in the SDK nor listed as built-in.
        !isExistsApp && !isBuiltInApp -> return CODE_ERROR_APP_NOT_EXISTS
        !notSameVersion -> CODE_ERROR_VERSION_NOT_EXISTS
        else -> {
            // Stored target info for this app is read from MMKV; malformed JSON is treated as no
            // info.
            val localInfo =
                mmkv()?.getString(GuideKeys.targetInfoKeyFn(appId), null)?.let {
                    try {
                        JSONObject(it)
                    } catch (ex: Exception) {
                        null
                    }
                }
            // optString yields an empty string for a missing key, which the isNullOrEmpty check
            // below also rejects.
            val localPath = localInfo?.optString("localPath")
            var releaseLocalUni=false
            if(isBuiltInApp){
                //当前缓存版本 > 本地安装版本 > 内置版本
                //需要释放本地配置
                val localVersionCode = localInfo?.optString("versionNo")?.toIntOrNull() ?: 0
                val currentVersionCodeInt = currentVersionCode?.toIntOrNull() ?: 0
                val builtInVersionCode = builtInInfoVersion.toIntOrNull() ?: 0
                // The stored package must be strictly newer than both the installed and the
                // built-in code. Non-numeric values count as 0. Example: local 12, current 10,
                // built-in 11 gives true.
                releaseLocalUni =(localVersionCode > currentVersionCodeInt && localVersionCode>builtInVersionCode)
            }
            try {
                val uri = Uri.parse(targetPagePath ?: UNI_DEF_PAGE_URL)
                val currentUri = Uri.parse(currentPagePath)
                // The first matching branch wins, so a newer stored package is handled before a
                // built-in refresh or any running-instance logic.
                when {
                    releaseLocalUni && !localPath.isNullOrEmpty() && File(localPath).exists() -> {
                        //需要重新加载本地uni
                        val releaseConfig = UniMPReleaseConfiguration()
                        releaseConfig.wgtPath = localPath
                        // The release runs on a background thread, so this call returns
                        // CODE_SUCCESS before the release finishes. The real open happens when
                        // startUniMP runs again on the main looper, without the target version.
                        thread {
                            releaseWgtToRunPath(appId, releaseConfig, object : IUniMPReleaseCallBack {
                                override fun onCallBack(code: Int, pArgs: Any?) {
                                    XLog.d("code = [${code}], pArgs = [$pArgs]")
                                    // The release counts as successful only for code 1 and only if
                                    // the SDK now reports the app as existing.
                                    if (code == 1 && isExistsApp(appId)) {
                                        Handler(Looper.getMainLooper()).post {
                                            //释放成功重新跳转
                                            startUniMP(context, appId, config)
                                        }
                                    } else {
                                        //释放失败，删除文件
                                        try {
                                            // Deleting the stored package makes the File.exists
                                            // check fail next time, so a failed package is not
                                            // retried.
                                            FileUtils.deleteDirWithFile(File(localPath))
                                        } catch (ex: Exception) {
                                            ex.printStackTrace()
                                        }
                                    }
                                }
                            })
                        }
                    }

                    isBuiltInApp && needReleaseBuiltIn -> {
                        //内置版本比之前运行的版本更高，需要释放后运行
                        XLog.i("内置版本比之前运行的版本更高，需要释放后运行")
                        // The app's previously extracted directory under the SDK base path is
                        // removed before opening.
                        val basePath = getAppBasePath(context) + appId
                        XLog.i("小程序[$appId],uni小程序存储路径，$basePath")
                        val basePathFile = File(basePath)
                        if (basePathFile.exists()) {
                            FileUtils.deleteDirWithFile(basePathFile)
                            XLog.i("小程序[$appId],低版本删除")
                        }
                        // This local shadows the outer iUniMP. A null open result returns
                        // CODE_ERROR_OPEN_FAILURE straight out of startUniMP.
                        val iUniMP =
                            openUniMP(context, appId, config)
                                ?: return CODE_ERROR_OPEN_FAILURE
                        trackEvent("openNativeUniApp") {
                            put("uniAppAppId", appId)
                            put("uniAppPath", currentUri.path)
                            put("action_result", "打开成功")
                            put("fail_reason", "")
                        }
                        uniMaps[appId] = iUniMP
                    }

                    // Paths are compared without query strings. The reopen happens inside the
                    // close callback, so CODE_SUCCESS is returned before the new page opens.
                    iUniMP?.isRunning == true && uri.path != currentUri.path -> {
//                当前小程序正在运行且path不同,先关闭再启动
                        XLog.i("想要打开的 uniapp 正在运行，先关闭，appId = $appId")
                        val closeUniMP = closeUniMP(appId) {
                            XLog.i("目标 uniapp 已经关闭，可以继续开启，appId = $appId")
                            startUniMP(context, appId, config)
                            // After the reopen, the stored action is reset to a no-op, so later
                            // closes of this app do not reopen it again.
                            setCloseCallback(appId) {}
                        }
                        if (!closeUniMP) {
                            XLog.e("小程序[$appId],关闭失败")
                            return CODE_ERROR_CLOSE_FAILURE
                        }
                        // The entry is dropped so the re-entrant startUniMP does not find the
                        // closing instance.
                        uniMaps.remove(appId)
                    }

                    // Example: target "pages/index/index?id=1" against current "pages/index/index"
                    // has an equal Uri.path, so the existing instance is only shown, not reopened.
                    iUniMP?.isRunning == true && uri.path == currentUri.path -> {
                        XLog.i("小程序[$appId],正在后台运行且当前路径为目标路径,直接显示小程序")
                        iUniMP.showUniMP()
                        trackEvent("openNativeUniApp") {
                            put("uniAppAppId", appId)
                            put("uniAppPath", currentUri.path)
                            put("action_result", "打开成功")
                            put("fail_reason", "")
                        }
                    }

                    else -> {
                        XLog.i("小程序[$appId],uni小程序存储路径，${getAppBasePath(context) + appId}")
                        val iUniMP = openUniMP(context, appId, config)
                            ?: return CODE_ERROR_OPEN_FAILURE
                        trackEvent("openNativeUniApp") {
                            put("uniAppAppId", appId)
                            put("uniAppPath", currentUri.path)
                            put("action_result", "打开成功")
                            put("fail_reason", "")
                        }
                        uniMaps[appId] = iUniMP
                    }
                }
                CODE_SUCCESS
            } catch (ex: Exception) {
                trackEvent("openNativeUniApp") {
                    put("uniAppAppId", appId)
                    put("uniAppPath", Uri.parse(currentPagePath))
                    put("action_result", "")
                    put("fail_reason", ex)
                }
                XLog.i(ex)
                CODE_ERROR_UN_KNOW
            }
        }
    }
}

/**
 * Gives Java callers a plain static entry point that takes the SDK as an argument. Kotlin's
 * default for targetVersionName is not visible to Java without JvmOverloads.
 */
@JvmName("startUniMPWith")
fun startUniMP(sdk: DCUniMPSDK, context: Context, appId: String, config: UniMPOpenConfiguration, targetVersionName: String? = null) =
    sdk.startUniMP(context, appId, config, targetVersionName)

/**
 *关闭正在运行的uni小程序
 * @param appId 目标 app id
 * @param closeCallback 关闭后回调（eg：打开目标小程序）
 * @return 关闭是否执行成功  true 成功   false 失败
 */
fun DCUniMPSDK.closeUniMP(
    appId: String,
    closeCallback: () -> Unit = {}
): Boolean {
    // The callback is stored before the close attempt, so it remains registered even when no
    // tracked instance exists and false is returned.
    this.setCloseCallback(appId, closeCallback)
    val iUniMP = uniMaps[appId]
    return iUniMP?.closeUniMP() ?: false
}

/**
 * 设置小程序关闭后回调（请保存回调，该方法将会覆盖之前的回调）
 * @param appId 目标 app id
 * @param callback 回调
 */
fun DCUniMPSDK.setCloseCallback(appId: String, callback: () -> Unit) {
    // Replaces any earlier action for this appId, and installs the shared dispatcher again in case
    // checkOutToLogin removed it.
    closeCallbackMap[appId] = callback
    setUniMPOnCloseCallBack(closeCallback)
}

/**
 * 获取uni小程序versionName
 */
fun DCUniMPSDK.getVersionName(appId: String): String? {
    // Null when the SDK returns no version info for the app.
    val uniMPVersionInfo = getAppVersionInfo(appId)
    return uniMPVersionInfo?.getString("name")
}

/**
 * 获取uni小程序versionCode
 */
fun DCUniMPSDK.getVersionCode(appId: String): String? {
    val uniMPVersionInfo = getAppVersionInfo(appId)
    return uniMPVersionInfo?.getString("code")
}

/**
 * 获取正在运行的uni app id
 */
fun getRunningUnis(): Set<String> {
    clearUniMaps()
    // Returns the map's live key set, so later changes to uniMaps show through it.
    return uniMaps.keys
}

/**
 * 当前是否有正在运行的uni应用
 */
fun isUniRunning(): Boolean {
    clearUniMaps()
    return uniMaps.isNotEmpty()
}

/**
 * 获取正在运行的uni实例
 */
fun getRunningLast(): IUniMP? {
    clearUniMaps()
    var iUniMP: IUniMP? = null
    // mutableMapOf keeps insertion order, so this keeps the most recently inserted appId;
    // re-putting an existing key does not move it. An empty map gives null.
    uniMaps.forEach { (_, mp) ->
        iUniMP = mp
    }
    return iUniMP
}

/**
 *清除无用的uni
 */
internal fun clearUniMaps() {
    // Removing through the values view deletes whole entries from uniMaps.
    uniMaps.values.removeAll { !it.isRunning }
}

/**
 *初始化内置版本信息
 */
private fun Context.initBuiltInApp() {
    // The JSON is parsed once, but the loop below runs on every call and writes the same entries
    // again.
    if (mBuiltInInfo == null) {
        val inputStream = assets.open("apps/built-in.json")
        val source = inputStream.source()
        // use closes the buffered source, and the asset stream with it, after the text is read in
        // the platform default charset.
        val bytes = source.buffer().use { it.readString(Charset.defaultCharset()) }
        mBuiltInInfo = Gson().fromJson(bytes, BuiltInInfo::class.java)
    }
    mBuiltInInfo?.uniApps?.forEach {
        val appId = it.appid ?: ""
        mUniAppMap[appId] = it
    }
}

/**
 *该小程序是否是内置小程序
 */
fun Context.isBuiltInApp(appId: String): Boolean {
    if (mBuiltInInfo == null) {
        initBuiltInApp()
    }
    return mUniAppMap[appId] != null
}

/**
 *获取内置小程序信息
 */
fun Context.getBuiltInAppMap(): Map<String, UniAppInfo> {
    // If the catalogue has no apps, this check stays true, and every call goes back into
    // initBuiltInApp.
    if (mUniAppMap.isEmpty()) {
        initBuiltInApp()
    }
    return mUniAppMap
}

/**
 *获取内置小程序信息
 */
fun Context.getBuiltInAppList(): List<UniAppInfo>? {
    if (mBuiltInInfo == null) {
        initBuiltInApp()
    }
    // Null when the JSON has no uniApps field.
    return mBuiltInInfo?.uniApps
}
