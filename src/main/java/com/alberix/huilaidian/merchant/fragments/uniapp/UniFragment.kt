/*
 * Decides how to open a Uni mini-program from navigation arguments: a built-in app starts at once,
 * otherwise a version-specific wgt package is found or downloaded, released through the Uni SDK
 * and then started. The text arguments are decoded according to hashType before use, while appId
 * and version are used as passed. Control runs from onViewCreated to checkVersionOrStartApp, then
 * to startDownloadWgtFile, releaseAndStartApp and startUniApp. Each failure hides the loading
 * layer and shows the error layout, whose retry button calls checkVersionOrStartApp again. Every
 * helper reads uniArgs, so it must be assigned in onViewCreated before anything else runs.
 */
package com.alberix.huilaidian.merchant.fragments.uniapp

import android.app.Application
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.elvishew.xlog.XLog
import com.hl.downloader.DownloadListener
import com.hl.downloader.StatusReporter
import com.alberix.huilaidian.merchant.MyApplication
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.contract.activityViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.uni.module.isBuiltInApp
import com.alberix.huilaidian.merchant.uni.module.startUniMP
import com.alberix.huilaidian.merchant.utils.glideLoad
import com.alberix.huilaidian.merchant.viewmodels.UniStorageViewModel
import com.alberix.huilaidian.merchant.widget.CommonEmptyListLayout
import com.alberix.huilaidian.merchant.widget.commonNoDataHandleListener
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration
import java.io.File
import java.net.URLDecoder

/**
 * 加载并启动 Uni 小程序：内置的直接启动，否则下载 wgt 文件后释放并启动 .
 */
class UniFragment : BaseFragment() {

    /**
     * Assigned only in onViewCreated; the retry buttons and download callbacks read it later.
     */
    private lateinit var uniArgs: UniFragmentArgs

    private val uniStorageVM by activityViewModels<UniStorageViewModel>()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uniArgs = UniFragmentArgs.fromBundle(requireArguments())
        // A null appId reaches isBuiltInApp as "" through getAppId, so the built-in check never
        // sees null.
        if (requireContext().isBuiltInApp(getAppId(uniArgs))) {
            startUniApp(getAppId(uniArgs))
        } else if (getAppId(uniArgs).isNotEmpty() &&
            getVersion(uniArgs).isNotEmpty() &&
            getAppName(uniArgs).isNotEmpty() &&
            getDownloadUrl(uniArgs).isNotEmpty() && getImageUrl(uniArgs).isNotEmpty()
        ) {
            // Shows the logo and name before the version check, so they stay visible while a
            // download runs.
            initLoadingView()
            checkVersionOrStartApp()
        } else {
            XLog.i("传送的链接异常...")
            // Reached when any of the five values is empty. For example, a hashType other than
            // "base64" or "URLEncode" turns the name, download URL and image URL into "", so this
            // branch runs even when the raw arguments are present.
            commonNoDataHandleListener(
                true,
                requireView().findViewById<Layer>(R.id.loading_layer),
                requireView().findViewById<CommonEmptyListLayout>(R.id.common_error)
            ) {
                requireView().findViewById<CommonEmptyListLayout>(R.id.common_error)
                    .setEmptyImageRes(R.drawable.icon_error_by_system)
                requireView().findViewById<CommonEmptyListLayout>(
                    R.id.common_error
                ).setEmptyReason("页面加载失败")
                // Retry goes through checkVersionOrStartApp, which returns silently when appId or
                // version is null, so retrying cannot recover from that case.
                requireView().findViewById<CommonEmptyListLayout>(
                    R.id.common_error
                ).setEmptyOperate(operateStr = "点击重试", operateClick = { checkVersionOrStartApp() })

            }
        }

        requireView().findViewById<ImageView>(R.id.uni_app_close).onClick {
            findNavController().popBackStack()
        }

    }

    /**
     * appId and version only map null to "" and are never decoded, unlike the other argument
     * values.
     */
    private fun getAppId(uniArgs: UniFragmentArgs) = uniArgs.appId ?: ""
    private fun getVersion(uniArgs: UniFragmentArgs) = uniArgs.version ?: ""
    /**
     * Falls back to "pages/index/index" when the path is missing, cannot be decoded or uses an
     * unknown hashType.
     */
    private fun getPath(uniArgs: UniFragmentArgs) =
        decodeByHashType(uniArgs, uniArgs.path, "pages/index/index")

    private fun getAppName(uniArgs: UniFragmentArgs) = decodeByHashType(uniArgs, uniArgs.appName)
    private fun getDownloadUrl(uniArgs: UniFragmentArgs) =
        decodeByHashType(uniArgs, uniArgs.wgtDownloadUrlBase64)

    private fun getImageUrl(uniArgs: UniFragmentArgs) = decodeByHashType(uniArgs, uniArgs.imageUrl)

    /**
     * Decodes value as Base64 or URL encoding, chosen by hashType. It returns defValue when value
     * is null or empty, when decoding throws, or when hashType matches neither form. Matching is
     * exact and case-sensitive.
     */
    private fun decodeByHashType(
        uniArgs: UniFragmentArgs, value: String?,
        defValue: String = ""
    ): String {
        if (uniArgs.hashType == "base64") {
            if (value.isNullOrEmpty())
                return defValue
            return try {
                // Base64 bytes become a String in the platform default charset. Malformed Base64
                // throws, and the catch below turns that into defValue.
                String(Base64.decode(value, Base64.NO_WRAP))
            } catch (e: Exception) {
                defValue
            }
        }

        if (uniArgs.hashType == "URLEncode") {
            if (value.isNullOrEmpty()) return defValue
            return try {
                // For example, "a%2Fb+c" decodes to "a/b c", because "+" becomes a space.
                URLDecoder.decode(value, "UTF-8")
            } catch (e: Exception) {
                defValue
            }

        }
        // Any other hashType, including null, discards a present value.
        return defValue

    }

    /**
     * 本地已有该版本的 wgt 文件则直接释放启动，否则先下载 .
     */
    fun checkVersionOrStartApp() {
        val appId = uniArgs.appId ?: return
        val version = uniArgs.version ?: return
        // For example, version "1.0.2" and appId "abc" give filesDir/1.0.2/abc.wgt, so each
        // version keeps its own copy.
        val uniAppRootPath =
            requireContext().filesDir.absolutePath + File.separator + version + File.separator
        val wgtPath = "$uniAppRootPath${appId}.wgt"
        val wgtFile = File(wgtPath)
        // A version or appId containing ".." or separators could resolve outside filesDir. Such
        // paths are rejected with only a log entry, and the loading layer stays as it was.
        if (!isInsideDir(requireContext().filesDir, wgtFile)) {
            XLog.i("小程序路径异常，appId = $appId, version = $version")
            return
        }
        // Only the file's existence is checked, not its size or content, so whatever file is at
        // this path gets released.
        if (wgtFile.exists()) {
            XLog.i("本地下载过，解压释放后启动")
            releaseAndStartApp(appId, wgtPath)
            return
        } else {
            // Also reached from the retry buttons, so the error layout is hidden and the loading
            // layer shown again before downloading.
            requireView().findViewById<CommonEmptyListLayout>(R.id.common_error).visibility =
                View.GONE
            requireView().findViewById<Layer>(R.id.loading_layer).visibility = View.VISIBLE
            XLog.i("开始下载小程序，appId = $appId")
            startDownloadWgtFile(wgtPath)
            return
        }

    }

    /**
     * Resolves both paths canonically, which removes ".." and links. The trailing separator keeps
     * a sibling such as "files2" from matching the prefix "files". Any exception counts as
     * outside.
     */
    private fun isInsideDir(baseDir: File, file: File): Boolean {
        return try {
            val basePath = baseDir.canonicalPath + File.separator
            file.canonicalPath.startsWith(basePath)
        } catch (e: Exception) {
            false
        }
    }

    private fun initLoadingView() {
        requireView().findViewById<Layer>(R.id.loading_layer).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.uni_app_logo)
            .glideLoad(requireContext(), getImageUrl(uniArgs))
        requireView().findViewById<TextView>(R.id.uni_app_name).text = getAppName(uniArgs)

    }

    /**
     * wgt文件全路径 保存路径 .
     */
    private fun startDownloadWgtFile(saveFilePath: String) {
        XLog.d("wgtDownloadUrl == ${getDownloadUrl(uniArgs)}")

        // Creates the version directory before the download writes into it. If there is no parent,
        // mkdirs is skipped.
        val parentFile = File(saveFilePath).parentFile
        if (parentFile == null || !parentFile.exists()) parentFile?.mkdirs()


        // Listener methods touch the view only inside launchWhenResumed, which holds the work
        // until the fragment is resumed and drops it if the lifecycle is destroyed first.
        StatusReporter
            .download(
                MyApplication.getInstance(),
                getDownloadUrl(uniArgs),
                0,
                saveFilePath,
                null, object : DownloadListener() {
                    // Releases the path the downloader reports, not saveFilePath.
                    override fun downloadComplete(downLoadFilePath: String) {
                        lifecycleScope.launchWhenResumed {
                            releaseAndStartApp(getAppId(uniArgs), downLoadFilePath)
                        }

                    }

                    override fun downloadError(error: Throwable?) {
                        error?.printStackTrace()
                        XLog.i("Wgt 文件下载失败 ")
                        StatusReporter.clear()
                        // Shows the network error layout; its retry runs the whole check again
                        // from the start.
                        lifecycleScope.launchWhenResumed {
                            commonNoDataHandleListener(
                                true,
                                requireView().findViewById<Layer>(R.id.loading_layer),
                                requireView().findViewById<CommonEmptyListLayout>(R.id.common_error)
                            ) {
                                requireView().findViewById<CommonEmptyListLayout>(R.id.common_error)
                                    .setEmptyImageRes(R.drawable.icon_error_by_network)
                                requireView().findViewById<CommonEmptyListLayout>(
                                    R.id.common_error
                                )
                                    .setEmptyReason("网络异常，请检查网络")
                                requireView().findViewById<CommonEmptyListLayout>(
                                    R.id.common_error
                                ).setEmptyOperate(operateStr = "立即刷新", operateClick = { checkVersionOrStartApp() })

                            }

                        }
                    }

                    // A paused download is shown with the same network error and retry as a failed
                    // one.
                    override fun downloadPause() {
                        lifecycleScope.launchWhenResumed {
                            commonNoDataHandleListener(
                                true,
                                requireView().findViewById<Layer>(R.id.loading_layer),
                                requireView().findViewById<CommonEmptyListLayout>(R.id.common_error)
                            ) {
                                requireView().findViewById<CommonEmptyListLayout>(R.id.common_error)
                                    .setEmptyImageRes(R.drawable.icon_error_by_network)
                                requireView().findViewById<CommonEmptyListLayout>(
                                    R.id.common_error
                                )
                                    .setEmptyReason("网络异常，请检查网络")

                                requireView().findViewById<CommonEmptyListLayout>(
                                    R.id.common_error
                                ).setEmptyOperate(operateStr = "立即刷新", operateClick = { checkVersionOrStartApp() })

                            }
                        }
                    }
                })


    }

    /**
     * Passes wgtPath to the SDK for release. Release uses the argument appId, while the check that
     * follows uses the appid parameter. Both success paths call this method: a local file found by
     * checkVersionOrStartApp, and a finished download.
     */
    fun releaseAndStartApp(appid: String, wgtPath: String) {
        val releaseWgtPath = wgtPath

        val priParams = UniMPReleaseConfiguration()

        priParams.wgtPath = releaseWgtPath

        UserManager.withApplication().callUniAppSdk { uniAppSdk ->
            //wgt 资源释放到的目标路径.
            XLog.d(
                "开始释放小程序：[$appid]，释放路径为：[${
                    uniAppSdk.getAppBasePath(
                        requireContext()
                    )
                }]"
            )
            uniAppSdk.releaseWgtToRunPath(getAppId(uniArgs), priParams, object : IUniMPReleaseCallBack {
                override fun onCallBack(code: Int, pArgs: Any?) {

                    XLog.d("code = [${code}], pArgs = [${pArgs}]")
                    // The app starts only when the callback reports code 1 and the SDK then finds
                    // the app. Any other outcome falls through to the system error layout.
                    if (code == 1) {
                        if (uniAppSdk.isExistsApp(appid)) {
                            startUniApp(appid)
                            return
                        }
                    }
                    XLog.i("存在 Uni App = false")
                    commonNoDataHandleListener(
                        true,
                        requireView().findViewById<Layer>(R.id.loading_layer),
                        requireView().findViewById<CommonEmptyListLayout>(R.id.common_error)
                    ) {
                        requireView().findViewById<CommonEmptyListLayout>(R.id.common_error)
                            .setEmptyImageRes(R.drawable.icon_error_by_system)
                        requireView().findViewById<CommonEmptyListLayout>(
                            R.id.common_error
                        )
                            .setEmptyReason("页面加载失败")

                        requireView().findViewById<CommonEmptyListLayout>(
                            R.id.common_error
                        ).setEmptyOperate(operateStr = "点击重试", operateClick = { checkVersionOrStartApp() })
                    }


                }
            })
        }


    }


    /**
     * The path from getPath becomes the page to open. A nonzero start code is only logged, and
     * this fragment is popped off the back stack in every case, so the loading screen never stays
     * behind the mini-program.
     */
    fun startUniApp(appid: String) {
        UserManager.withApplication().callUniAppSdk { uniAppSdk ->

            //打开小程序时传入参数
            val settings = UniMPOpenConfiguration()
            settings.redirectPath = getPath(uniArgs)
            val code = uniAppSdk.startUniMP(requireContext(), appid, settings)
            if (code != 0) {
                XLog.w("下载的最新 wgt 文件与目标版本不一致")
            }
            findNavController().popBackStack()
        }

    }

    /**
     * Provides the loading_layer, common_error, logo, name and close views that the methods above
     * look up.
     */
    override fun layoutResId() = R.layout.fragment_uni_loading
}
