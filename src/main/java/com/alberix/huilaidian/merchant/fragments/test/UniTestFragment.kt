/*
 * Runs a test screen that launches a uni mini-program using the app id, version and redirect path
 * typed into form fields. When the view is created, the fields are refilled from MMKV, but only if
 * an app id was stored. Both buttons first save the fields to MMKV, then get the SDK through
 * UserManager.withApplication().callUniAppSdk and call startUniMP with a configuration holding the
 * raw path. If startUniMP returns a nonzero result, the first button navigates to the Uni fragment
 * with URL-encoded values, while the second button only logs it.
 */
package com.alberix.huilaidian.merchant.fragments.test

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.uni.module.startUniMP
import com.alberix.huilaidian.merchant.utils.mmkv
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration
import java.net.URLEncoder
import kotlinx.android.synthetic.main.fragment_uni_test.*

class UniTestFragment : BaseFragment() {
    override fun layoutResId() = R.layout.fragment_uni_test
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // MMKV取出保存过的值并设置
        if (!mmkv()?.getString(KEY_APP_ID, "").isNullOrEmpty()) {
            formAppId?.text = mmkv()?.getString(KEY_APP_ID, "")
            formVersion?.text = mmkv()?.getString(KEY_VERSION, "")
            formAppName?.text = mmkv()?.getString(KEY_APP_NAME, "")
            formLogo?.text = mmkv()?.getString(KEY_LOGO_IMAGE, "")
            formDownloadUrl?.text = mmkv()?.getString(KEY_DOWNLOAD_URL, "")
            formPath?.text = mmkv()?.getString(KEY_PATH, "")
        }
        btnStart?.let { btn ->
            btn.onClick {
                val appId = formAppId!!.text.toString()
                val version = formVersion!!.text.toString()
                // URLEncoder with UTF-8 escapes reserved characters and turns spaces into plus
                // signs, so "My App" becomes "My+App". These encoded values are used only as
                // navigation arguments, which is why hashType is "URLEncode".
                val appName = URLEncoder.encode(formAppName!!.text.toString(), "UTF-8")
                val downloadUrl = URLEncoder.encode(formDownloadUrl!!.text.toString(), "UTF-8")
                val logoUrl = URLEncoder.encode(formLogo!!.text.toString(), "UTF-8")
                val redirectPath = URLEncoder.encode(formPath!!.text.toString(), "UTF-8")
                val configuration = UniMPOpenConfiguration().apply {
                    // The launch configuration takes the unencoded path, while redirectPath above
                    // holds the encoded copy for the fallback navigation.
                    this.redirectPath = formPath!!.text.toString()
                }
                // 保存到 MMKV
                saveToMMKV()
                UserManager.withApplication()
                    .callUniAppSdk { uniAppSdk ->
                        val result = startUniMP(
                            uniAppSdk,
                            requireContext(),
                            appId,
                            configuration,
                            version
                        )
                        // 本地启动失败时跳转到 UniMP 页面
                        if (result != 0) {
                            findNavController().navigate(
                                UniTestFragmentDirections.actionGlobalUniFragment(
                                    appId,
                                    version,
                                    appName,
                                    downloadUrl,
                                    logoUrl,
                                    hashType = "URLEncode",
                                    path = redirectPath
                                )
                            )
                        }
                    }
            }
        }
        btnNativeStart?.let { btn ->
            btn.onClick {
                // Nothing is encoded here because these values only feed the launch configuration
                // and never become navigation arguments.
                val appId = formAppId!!.text.toString()
                val version = formVersion!!.text.toString()
                val redirectPath = formPath!!.text.toString()
                val configuration = UniMPOpenConfiguration().apply {
                    this.redirectPath = redirectPath
                }
                saveToMMKV()
                UserManager.withApplication()
                    .callUniAppSdk { uniAppSdk ->
                        XLog.i(
                            "uni小程序运行路径，${
                                uniAppSdk.getAppBasePath(
                                    requireContext()
                                )
                            }$appId"
                        )
                        val result = startUniMP(
                            uniAppSdk,
                            requireContext(),
                            appId,
                            configuration,
                            version
                        )
                        if (result != 0) {
                            // This button has no fallback screen, so a nonzero code is only
                            // written to the debug log.
                            XLog.d("本地不存在该小程序[$appId]，错误码[$result]")
                        }
                    }
            }
        }
    }

    // Writes all six fields under the keys that onViewCreated reads back. Each view is read with
    // ?., so a missing view is stored as the text "null", because toString on a null receiver
    // returns that string.
    fun saveToMMKV() {
        mmkv()?.let {
            it.putString(KEY_APP_ID, formAppId?.text.toString())
            it.putString(KEY_VERSION, formVersion?.text.toString())
            it.putString(KEY_APP_NAME, formAppName?.text.toString())
            it.putString(KEY_LOGO_IMAGE, formLogo?.text.toString())
            it.putString(KEY_DOWNLOAD_URL, formDownloadUrl?.text.toString())
            it.putString(KEY_PATH, formPath?.text.toString())
        }
    }

    // saveToMMKV and the restore in onViewCreated share these keys, so renaming one stops earlier
    // saved values from loading.
    companion object {
        const val KEY_APP_ID = "appid"
        const val KEY_VERSION = "version"
        const val KEY_APP_NAME = "appName"
        const val KEY_LOGO_IMAGE = "logoImage"
        const val KEY_DOWNLOAD_URL = "downloadUrl"
        const val KEY_PATH = "path"
    }
}
