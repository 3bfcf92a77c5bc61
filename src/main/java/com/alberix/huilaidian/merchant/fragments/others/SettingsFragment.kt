/*
 * Builds the merchant settings screen. It fills the account, real-name verification, version and
 * auto-download rows, and wires each row to navigation, dialogs or stored preferences. Data comes
 * from the cached user info, from view models scoped to this fragment, to the activity and to the
 * main navigation graph, and from the store returned by mmkv(). Logout runs from a confirm dialog
 * into viewModel.logout, and its result clears shared state before returning to login. The
 * "wifiAutoUpdate" flag is written only from the option dialog: false directly, and true inside
 * the storage permission request's callback.
 */
package com.alberix.huilaidian.merchant.fragments.others

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.text.HtmlCompat
import androidx.navigation.fragment.findNavController
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.contract.activityViewModels
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.dialogs.PersonInfoAuthDialog
import com.alberix.huilaidian.merchant.dialogs.SingleCheckDialogFragment
import com.alberix.huilaidian.merchant.entities.UserInfo
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.PermissionsFragment
import com.alberix.huilaidian.merchant.utils.checkOutToLogin
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.VersionUtils
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.showAuthStorageDialog
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.ActivityViewModel
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel
import com.alberix.huilaidian.merchant.viewmodels.RealNameVerifiedViewModel
import com.alberix.huilaidian.merchant.viewmodels.SettingsViewModel
import net.welvenia.android.uikit.form.UIKitFormItemText

class SettingsFragment : BaseFragment() {

    /**
     * Fragment-scoped instance, used here only for logout and its result.
     */
    private val viewModel by fragmentViewModels<SettingsViewModel>()
    /**
     * Same view model type from the activity-scoped delegate, so the version data it holds can be
     * shared with other screens of the activity.
     */
    private val shareSettingsViewModel by activityViewModels<SettingsViewModel>()
    private val realNameVerifiedViewModel by activityViewModels<RealNameVerifiedViewModel>()

    /**
     * Scoped to the main_graph navigation graph, which is why logout both empties its merchant
     * list and clears that graph's view model cache.
     */
    private val mainViewModel by navGraphViewModels<MainViewModel>(R.id.main_graph)
    private val activityViewModel by activityViewModels<ActivityViewModel>()

    private lateinit var permissions: PermissionsFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached in onCreate so the lateinit helper exists before any click can reach goToAuth;
        // reading it earlier would throw.
        permissions = PermissionsFragment.attach(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init {
            title = "设置"
        }
        // Read once per view creation, so the name and bind icons show the user info as it was
        // when this view was built.
        val userInfo = UserManager.getUserInfoOrDefault()
        requireView().findViewById<UIKitFormItemText>(R.id.item_user_name).setText(userInfo.usrName)
        initAccountBind(userInfo)
        requireView().findViewById<UIKitFormItemText>(R.id.item_modify_pwd).onClick {
            findNavController().navigate(R.id.action_to_modifyPasswordFragment)
        }
        requireView().findViewById<UIKitFormItemText>(R.id.item_about_us).onClick {
            findNavController().navigate(R.id.action_to_about_us_fragment)
        }
        requireView().findViewById<UIKitFormItemText>(R.id.menu_logout).onClick { //退出登录
            popConfirmAndCancelDialog(
                message = "是否退出登录？"
            ) {
                viewModel.logout()
            }.setPositiveButtonTextColor(
                ContextCompat.getColor(requireContext(), R.color.home_top_refresh)
            )

        }

        requireView().findViewById<UIKitFormItemText>(R.id.item_privacy_manager).onClick {
            findNavController().navigate(R.id.action_settingsFragment_to_privacy_manager)
        }
        // The merchant list and flow tag are reset before the graph's cache is cleared and login
        // is shown, so other screens do not keep the old merchant's state.
        viewModel.logoutResult.observe(viewLifecycleOwner) {
            mainViewModel.mrchInfoList.value = emptyList()
            activityViewModel.getIsShowFlowTag().value = false
            clearViewModelCache(R.id.main_graph)
            checkOutToLogin()
        }

        getRealNameInfo()

        displayAndCheckVersion()
        initWifiAutoUpdate()
    }

    /**
     * Operators get no phone icon; the WeChat icon swaps between enabled and disabled drawables by
     * isWxBind.
     */
    private fun initAccountBind(value: UserInfo) {
        if (value.isOperator) {
            requireView().findViewById<ImageView>(R.id.image_phone).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.image_phone).visibility = View.VISIBLE
        }

        if (value.isWxBind) {
            requireView().findViewById<ImageView>(R.id.image_we_chat).setImageResource(R.drawable.icon_we_chat_enable_20)
        } else {
            requireView().findViewById<ImageView>(R.id.image_we_chat).setImageResource(R.drawable.icon_we_chat_disable_20)
        }

        requireView().findViewById<UIKitFormItemText>(R.id.item_account_bind).onClick {
            findNavController().navigate(R.id.action_settingsFragment_to_accountBindFragment)
        }
    }

    /**
     * Starts the fetch, then maps each status code to its label. For example, "2" gives "认证失败":
     * orange text, and a click opens the consent dialog. "1" sets "认证成功", then replaces it with
     * the real name in grey, and a click goes to the verified home. A code outside the map gives a
     * null label, and the click does nothing.
     */
    private fun getRealNameInfo() {
        realNameVerifiedViewModel.fetchRealNameVerifiedInfo()
        val map = mapOf("0" to "未认证", "1" to "认证成功", "2" to "认证失败")
        realNameVerifiedViewModel.verifyStatus.observe(viewLifecycleOwner) { state ->
            val status = map[state]
            requireView().findViewById<UIKitFormItemText>(R.id.item_real_name_verification)
                .setText(status)
            when (status) {
                "未认证", "认证失败" -> {
                    requireView().findViewById<UIKitFormItemText>(R.id.item_real_name_verification)
                        .setTextColor(Color.parseColor("#F36F46"))
                    requireView().findViewById<UIKitFormItemText>(R.id.item_real_name_verification)
                        .onClick { showAuthDialog() }
                }
                "认证成功" -> {
                    requireView().findViewById<UIKitFormItemText>(R.id.item_real_name_verification)
                        .setText(realNameVerifiedViewModel.realName.value)

                    requireView().findViewById<UIKitFormItemText>(R.id.item_real_name_verification)
                        .setTextColor(Color.parseColor("#818181"))

                    requireView().findViewById<UIKitFormItemText>(R.id.item_real_name_verification)
                        .onClick { findNavController().navigate(R.id.action_settingsFragment_to_verifiedHome) }
                }
                else -> {
                    requireView().findViewById<UIKitFormItemText>(R.id.item_real_name_verification)
                        .onClick {}
                }
            }
        }
    }

    /**
     * Layout inflated by BaseFragment for this screen.
     */
    override fun layoutResId(): Int {
        return R.layout.settings_fragment
    }


    private fun displayAndCheckVersion() {
        shareSettingsViewModel.showVersionName()
        shareSettingsViewModel.checkRemoteVersion()
        // Local value updated by the first observer and read by the second. If the remote info
        // arrives first, the comparison uses the initial value and is not redone when the current
        // version comes in later.
        var currentVersionNo = ""
        shareSettingsViewModel.curVersionNumber.observe(viewLifecycleOwner) {
            currentVersionNo = it
            requireView().findViewById<TextView>(R.id.current_version_name).text = "版本 $it"
        }
        shareSettingsViewModel.remoteVersionInfo.observe(viewLifecycleOwner) {
            val remoteAppVersion = it?.appVer
            XLog.d("remoteAppVersion == $remoteAppVersion , currentVersionNo == $currentVersionNo")
            // A null remote version counts as not newer, so the tip stays hidden. Otherwise the remote
            // and current version names are compared numerically, segment by segment.
            if (VersionUtils.needUpdate(remoteAppVersion, currentVersionNo)) {
                requireView().findViewById<View>(R.id.version_tip).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.version_tip).visibility = View.GONE
            }
        }
    }

    /**
     * The two options are always opposite, so filterValues keeps exactly one key and first()
     * cannot fail. For example, a stored true shows "仅WiFi网络". A missing key or a null store reads
     * as false and shows "从不".
     */
    private fun updateAutoWifiItem() {
        val mmkv = mmkv()
        val isWifiAutoUpdate = mmkv?.getBoolean("wifiAutoUpdate", false) ?: false
        val checkOptions = hashMapOf(
            "仅WiFi网络" to isWifiAutoUpdate,
            "从不" to !isWifiAutoUpdate
        )
        val displayText = checkOptions.filterValues { it }.keys.first()
        requireView().findViewById<UIKitFormItemText>(R.id.auto_wifi_update_item).setText(
            displayText
        )
    }

    /**
     * Sets the row's label from the store, then on each click rebuilds the options from the store,
     * so the dialog's checked item matches the current setting.
     */
    private fun initWifiAutoUpdate() {
        updateAutoWifiItem()
        requireView().findViewById<UIKitFormItemText>(R.id.auto_wifi_update_item).onClick {
            val mmkv = mmkv()
            val isWifiAutoUpdate = mmkv?.getBoolean("wifiAutoUpdate", false) ?: false
            val checkOptions = hashMapOf(
                "仅WiFi网络" to isWifiAutoUpdate,
                "从不" to !isWifiAutoUpdate
            )
            SingleCheckDialogFragment().apply {
                title = "自动下载示例店安装包"
                this.checkOptions = checkOptions
                // "仅WiFi网络" defers the label and the stored true to goToAuth. "从不" writes false at
                // once. The dialog is dismissed in both cases, before any permission result.
                checkListener = { item, index ->
                    if (item == "仅WiFi网络") {
                        goToAuth(item)
                    } else {
                        // Qualified with this@SettingsFragment because inside apply, a bare
                        // requireView would refer to the dialog fragment's view.
                        this@SettingsFragment.requireView().findViewById<UIKitFormItemText>(R.id.auto_wifi_update_item)
                            .setText(item)
                        mmkv()?.edit {
                            putBoolean("wifiAutoUpdate", false)
                        }
                    }
                    dismiss()

                }
            }.show(parentFragmentManager, "check_auto_update")
        }
    }

    /**
     * Shows the storage explanation first, then asks for WRITE_EXTERNAL_STORAGE. The row label and
     * the true flag are set only inside the request's callback, so if it never runs, the stored
     * setting and label stay as they were.
     */
    private fun goToAuth(item: String) {
        showAuthStorageDialog {
            permissions.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requireView().findViewById<UIKitFormItemText>(R.id.auto_wifi_update_item)
                    .setText(item)
                mmkv()?.edit {
                    putBoolean("wifiAutoUpdate", true)
                }
            }
        }
    }


    /**
     * Consent dialog for real-name verification. The HTML message is rendered in legacy mode, so
     * the bold, coloured list of collected data shows as styled text. On agree, the tracking event
     * is sent first, then the real-name auth graph opens.
     */
    private fun showAuthDialog() {
        val dialog = PersonInfoAuthDialog()
        val messageText =
            "尊敬的商户，您好。<br/><br/>为实现用户实名认证，我们需要收集您的<font color=\"#000000\"><strong>身份证信息（身份证人像面、国徽面、身份证号、姓名）、同名银行卡信息（银行卡号、银行卡预留手机号）</strong></font><br/><br/>如您拒绝，将导致本功能无法实现，但不影响您使用本产品（或服务）的基本业务功能。<br/><br/>点击同意则默认知晓本业务功能收集上述个人信息，并同意对其的收集、使用行为。"
        dialog.setMessage(HtmlCompat.fromHtml(messageText, HtmlCompat.FROM_HTML_MODE_LEGACY))
        dialog.setAgreeListener {
            "agreeIdentityPower".trackEvent()
            gotoRealNameAuth()
        }
        // Shown through childFragmentManager, so the dialog belongs to this fragment rather than
        // its parent.
        dialog.show(childFragmentManager, "auth")
    }

    /**
     * Entry to the nested real-name authentication graph, reached only after the user agrees in
     * the consent dialog.
     */
    private fun gotoRealNameAuth() {
        findNavController().navigate(R.id.action_settingsFragment_to_real_name_auth_graph)
    }
}
