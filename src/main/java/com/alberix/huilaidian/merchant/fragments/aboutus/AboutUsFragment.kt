/*
 * Shows the About Us screen, where three text rows each open a web view through the same
 * navigation action, each with a different URL argument. The privacy and license URLs come from
 * MMKV storage, with a built-in URL used when the stored one is absent. The activity-scoped
 * SettingsViewModel is asked to publish the local version and fetch remote version info. Two
 * observers share a local variable holding the current version, and the remote observer compares
 * against it to set the check-update row to either an update state or an up-to-date state. Each
 * result replaces the row's click listener, so a tap follows whichever result arrived last.
 */
package com.alberix.huilaidian.merchant.fragments.aboutus

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.common.WebViewFragmentArgs
import com.alberix.huilaidian.merchant.utils.NetworkUtils
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.VersionUtils
import com.alberix.huilaidian.merchant.viewmodels.SettingsViewModel
import net.welvenia.android.uikit.toast

class AboutUsFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so this instance and its LiveData are shared with any other
     * fragment of that activity that uses activityViewModels.
     */
    private val shareSettingsViewModel by activityViewModels<SettingsViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar is nullable, so the title is set only when the base class provides one.
        toolbar?.init {
            title = "关于我们"
        }

        requireView().findViewById<TextView>(R.id.tvServiceAgreement).onClick {
            val serviceAgreementUrl = "https://cdn.merchant-app.example/miniprogram/merchant/prod/assets/img/service.html"
            // Only the URL is passed here, so the other argument keeps its default.
            val fragmentArgument = WebViewFragmentArgs(serviceAgreementUrl).toBundle()
            findNavController().navigate(R.id.action_about_us_fragment_to_webViewFragment3, fragmentArgument)
        }

        requireView().findViewById<TextView>(R.id.tvPrivacyAgreement).onClick {
            // Fall back to the bundled URL when the stored one is missing or empty
            val userPrivacyAgreementUrl = mmkv()?.getString("KEY_AGREEMENT_URL_WITH_LAST", "https://cdn.merchant-app.example/miniprogram/merchant/prod/assets/img/private.html")
                .let { if (it.isNullOrEmpty()) "https://cdn.merchant-app.example/miniprogram/merchant/prod/assets/img/private.html" else it }
            // Same action as the other rows; only the URL and the isVoid flag differ.
            val fragmentArgument = WebViewFragmentArgs(userPrivacyAgreementUrl, isVoid = true).toBundle()
            findNavController().navigate(R.id.action_about_us_fragment_to_webViewFragment3, fragmentArgument)
        }

        requireView().findViewById<TextView>(R.id.tvLicenseInformation).onClick {
            // Fall back to the bundled URL when the stored one is missing or empty
            val licenseInformationUrl = mmkv()?.getString("KEY_AGREEMENT_URL_LICENSE_INFORMATION", "https://storage.merchant-app.example/miniprogram/merchant/prod/assets/img/icpweb.html")
                .let { if (it.isNullOrEmpty()) "https://storage.merchant-app.example/miniprogram/merchant/prod/assets/img/icpweb.html" else it }
            val fragmentArgument = WebViewFragmentArgs(licenseInformationUrl, isVoid = false).toBundle()
            findNavController().navigate(R.id.action_about_us_fragment_to_webViewFragment3, fragmentArgument)
        }

        // These calls only start the work; their results reach this screen through the two
        // observers below.
        shareSettingsViewModel.showVersionName()
        shareSettingsViewModel.checkRemoteVersion()

        // Written by the version observer and read by the remote-info observer, so the comparison
        // uses the latest local version delivered so far.
        var currentVersionNo = ""
        shareSettingsViewModel.curVersionNumber.observe(viewLifecycleOwner) {
            currentVersionNo = it
            // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
            requireView().findViewById<TextView>(R.id.current_version_name_about_us).text = "版本 $it"

        }
        // 更新版本
        shareSettingsViewModel.remoteVersionInfo.observe(viewLifecycleOwner) {
            // The emitted info may be null, so appVer is read with a safe call.
            val remoteAppVersion = it?.appVer
            XLog.d("remoteAppVersion == $remoteAppVersion , currentVersionNo == $currentVersionNo")
            // Compares the two versions numerically, component by component; a null
            // remote version or null info counts as not newer.
            if (VersionUtils.needUpdate(remoteAppVersion, currentVersionNo)) {
                requireView().findViewById<TextView>(R.id.tv_check_update).text = "可更新至最新版本"
                requireView().findViewById<TextView>(R.id.tv_check_update).setTextColor(Color.parseColor("#4245F3"))

                // This replaces the listener from any earlier emission, so only the latest state's
                // behavior applies.
                requireView().findViewById<ConstraintLayout>(R.id.itemCheckUpdate).setOnClickListener {
                    // Connectivity is checked at tap time rather than when the state was set.
                    if (NetworkUtils.isConnected(requireContext())) {
                        upgradeFragment.checkUpgradeAppOpen()
                    } else {
                        toast("网络未连接，无法更新")
                    }
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_check_update).text = "已是最新版本"
                requireView().findViewById<TextView>(R.id.tv_check_update).setTextColor(Color.parseColor("#818181"))
                requireView().findViewById<TextView>(R.id.tv_check_update).setCompoundDrawablesRelative(null, null, null, null)

                // In the up-to-date state, a tap only shows a toast.
                requireView().findViewById<ConstraintLayout>(R.id.itemCheckUpdate).setOnClickListener {
                    toast("当前已是最新版本")
                }
            }
        }
    }

    override fun upgradePair(): Pair<Boolean, Boolean> =
        false to true

    override fun layoutResId(): Int =
        R.layout.fragment_about_us
}
