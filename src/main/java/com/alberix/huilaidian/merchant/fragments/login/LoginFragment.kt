/*
 * Runs the merchant login screen. When it is created it attaches a permissions helper, shows the
 * first-run consent dialog and clears the stored user. It then takes a username and password, or a
 * WeChat unionId, and passes them to LoginViewModel.login. It observes viewModel.userInfo to store
 * the user, reset advert state, trigger a home refresh and leave the screen. Failures come back
 * through onCodeError, which maps known codes to dialogs or navigation. State is shared through
 * mmkv keys such as "login_agreement" and the agreement version keys, and through view models
 * scoped to login_graph, which the register, forgot-password and WeChat screens reached from here
 * also use.
 */
package com.alberix.huilaidian.merchant.fragments.login

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.observe
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import cn.jpush.android.api.JPushInterface
import com.elvishew.xlog.XLog
import com.alberix.android.widget.edittext.ETextWithDelete
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.cos.interfaces.CosInterface
import com.alberix.huilaidian.merchant.contract.activityViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.cos.CosSecretProvider
import com.alberix.huilaidian.merchant.dialogs.AgreementRemindDialog
import com.alberix.huilaidian.merchant.dialogs.TextSegment
import com.alberix.huilaidian.merchant.entities.UserInfo
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.PermissionsFragment
import com.alberix.huilaidian.merchant.utils.StatusBarUtil
import com.alberix.huilaidian.merchant.utils.VersionUtils
import com.alberix.huilaidian.merchant.utils.checkOutToLogin
import com.alberix.huilaidian.merchant.utils.failCommonBlock
import com.alberix.huilaidian.merchant.utils.getTAInstance
import com.alberix.huilaidian.merchant.utils.launchHome
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.textChangeWatcher
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.ActivityViewModel
import com.alberix.huilaidian.merchant.viewmodels.LoginViewModel
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel
import com.alberix.huilaidian.merchant.viewmodels.WeChatRelateViewModel
import com.alberix.huilaidian.merchant.wxapi.WxShareHelper
import com.tencent.mm.opensdk.openapi.IWXAPI
import net.welvenia.android.uikit.button.UIKitCommonButton

class LoginFragment : BaseFragment() {

    /**
     * Created lazily and used in the shown code only after a checked-in login, where getRegion is
     * called with an empty callback.
     */
    private val cosInterface: CosInterface by lazy { CosSecretProvider() }
    /**
     * Stays null until onViewCreated creates it; while it is null, tapping the WeChat button does
     * nothing because of the ?.let guard.
     */
    var mWxApi: IWXAPI? = null

    private val activityViewModel by activityViewModels<ActivityViewModel>()
    /**
     * Scoped to R.id.login_graph rather than this fragment, so userInfo set before navigating away
     * and the WeChat bind result read in onViewCreated live in the graph-level instance.
     */
    internal val viewModel by navGraphViewModels<LoginViewModel>(R.id.login_graph)
    internal val weChatRelateViewModel: WeChatRelateViewModel by navGraphViewModels(R.id.login_graph)

    /**
     * Assigned in onCreate and read through ?. in requestPermissions, so that call is skipped if
     * attach has not run.
     */
    private var permissions: PermissionsFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissions = PermissionsFragment.attach(this)
        // Runs in onCreate, before any view exists, so the consent prompt comes before the login
        // form is wired up; it returns at once once "login_agreement" is true.
        showAgreementDialog()
        initAllData()
    }

    /**
     * Replaces the app user with an empty UserInfo and sends a local broadcast whose action and
     * extra key are the same string, with the value "rule".
     */
    fun initAllData() {
        UserManager.setAppUserInfo(UserInfo())
        LocalBroadcastManager.getInstance(requireContext()).also {
            it.sendBroadcast(Intent("com.alberix.huilaidian.merchant.ACTION_TRY_DIALOG_CLOSE").also { intent ->
                intent.putExtra("com.alberix.huilaidian.merchant.ACTION_TRY_DIALOG_CLOSE", "rule")
            })
        }
    }

    private fun requestPermissions() {
        // The check is != true, so a null mmkv also leads to a request; both callbacks set the
        // flag so the prompt runs only once, with the first storing wifiAutoUpdate false and the
        // second true.
        if(mmkv()?.getBoolean("activity_requested_permissions", false) != true){
            permissions?.requestPermissions(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ),
                {
                    mmkv()?.edit()?.apply {
                        putBoolean("activity_requested_permissions", true)
                        putBoolean("wifiAutoUpdate", false)
                    }?.apply()
                },
                {
                    mmkv()?.edit()?.apply {
                        putBoolean("activity_requested_permissions", true)
                        putBoolean("wifiAutoUpdate", true)
                    }?.apply()
                })
        }
    }

    override fun layoutResId(): Int {
        return R.layout.login_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mmkv()?.putBoolean("IS_FIRST_LOGIN", true)
        // Push is stopped only for users who have already accepted the agreement; first-run users
        // skip this call.
        if (mmkv()?.getBoolean("login_agreement", false) == true) {
            JPushInterface.stopPush(requireContext())
        }
        mWxApi = WxShareHelper.createWxApi(requireContext())

        activity?.run {
            StatusBarUtil.statusBarLightMode(window)
            StatusBarUtil.viewPaddingInsetTop(view)
        }

        // Every assignment to userInfo runs this observer, including the partial UserInfo(0, name)
        // set by the register and forgot-password clicks below, so it always stores the user and
        // calls the analytics login, even when the value is not checked in.
        viewModel.userInfo.observe(viewLifecycleOwner) { userInfo ->
            UserManager.setAppUserInfo(userInfo)
            //登入成功要记得传值
            if (userInfo.isCheckedIn) {
                // On a checked-in login the advert rule is reset to "0" and the advert index to -1
                // before any home-page data refreshes.
                mmkv()?.putString("com.alberix.huilaidian.merchant.extra_dialog_advert_rule", "0")
                    ?.putInt("com.alberix.huilaidian.merchant.extra_dialog_advert_index", -1)
                    ?.apply()
                cosInterface.getRegion {}
                // 刷新首页信息
                activityViewModel.getHomePageRefresh().value = true
                // 设置余额默认不可隐藏
                navGraphViewModels<MainViewModel>(R.id.main_graph).value.transCountEyeNotify.value =
                    false
                // Pops this screen off the back stack and returns to the destination below it once
                // the home state has been updated.
                findNavController().popBackStack()
            } else {
                userInfo.isFirst
            }
            getTAInstance()?.login(userInfo.usrNo)
        }

        UserManager.getAppUserInfo()?.let {
            // Prefills the username field: operators get usrName; others get mobileNo, unless it
            // trims to empty. For example, mobileNo "  " becomes "" after trim and falls back to
            // usrName.
            val loginName = when (it.isOperator) {
                true -> it.usrName
                false -> if (it.mobileNo!!.trim().isEmpty()) it.usrName else it.mobileNo
            }
            requireView().findViewById<ETextWithDelete>(R.id.etUserName)?.setText(loginName)
        }

        requireView().findViewById<ETextWithDelete>(R.id.etUserName).apply {
            // Both fields share the same watcher, so the login button is re-evaluated after every
            // edit to either one.
            addTextChangedListener(textChangeWatcher { _ -> notifyCommitBtn() })
        }
        requireView().findViewById<ETextWithDelete>(R.id.etPassword).apply {
            addTextChangedListener(textChangeWatcher { _ -> notifyCommitBtn() })
        }

        requireView().findViewById<TextView>(R.id.registerLogin).onClick {
            // Seeds userInfo with id 0 and the typed name before navigating, so the next screen in
            // the graph can read it; this also fires the observer above.
            viewModel.userInfo.value = UserInfo(
                0,
                requireView().findViewById<ETextWithDelete>(R.id.etUserName)?.text?.toString() ?: ""
            )
            findNavController().navigate(R.id.action_loginFragment_to_registerFragment)
        }

        requireView().findViewById<TextView>(R.id.forgetPwd).onClick {
            viewModel.userInfo.value = UserInfo(
                0,
                requireView().findViewById<ETextWithDelete>(R.id.etUserName)?.text?.toString() ?: ""
            )
            findNavController().navigate(R.id.action_loginFragment_to_forgetPwdFragment)
        }

        requireView().findViewById<UIKitCommonButton>(R.id.login).onClick {
            doLogin()
        }

        // Returns true for every action id, so this listener consumes all editor actions, and only
        // IME_ACTION_DONE hides the keyboard and logs in. This path calls doLogin whether or not
        // the button is enabled.
        requireView().findViewById<ETextWithDelete>(R.id.etPassword)
            .setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 隐藏软键盘
                    (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                        ?.hideSoftInputFromWindow(view.windowToken, 0)
                    doLogin()
                }
                true
            }

        requireView().findViewById<ToggleButton>(R.id.tbEye).setOnCheckedChangeListener { _, checked ->
            val editTextPwd = requireView().findViewById<ETextWithDelete>(R.id.etPassword)
            // The selection is saved before swapping the transformation method and restored
            // afterwards, so showing or hiding the password keeps the cursor where it was.
            val start = editTextPwd.selectionStart
            val end = editTextPwd.selectionEnd
            if (checked) {
                editTextPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                editTextPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            requireView().findViewById<ETextWithDelete>(R.id.etPassword).setSelection(start, end)
        }

        // 登录的时候，那一部分被键盘遮住的问题
        this.removeKeyboardInfluence()

        requireView().findViewById<ImageView>(R.id.we_chat_login).onClick {
            this@LoginFragment.mWxApi?.let {
                // The callback supplies a unionId that is stored for the bind flow and used for a
                // unionId-only login; a 200020 error from that login routes to the union login
                // screen in onCodeError.
                WxShareHelper.requestLogin(it, requireContext()) { unionId ->
                    XLog.d("unionID == $unionId")
                    weChatRelateViewModel.unionId.value = unionId
                    viewModel.login(unionId = unionId)
                }
            }
        }
// 绑定成功后自动登录
        val isBindSuc = weChatRelateViewModel.weChatBindResult.value?.first
        XLog.d("绑定成功后自动登录 == $isBindSuc")
        if (isBindSuc == true) {
            viewModel.login(
                unionId = weChatRelateViewModel.unionId.value
            )
        }

        // Runs only for users who already accepted the first agreement. Both version keys default
        // to "3.0.0", and an empty stored value is replaced with "3.0.0" below.
        activityViewModel.getAgreementRespParams().observe(viewLifecycleOwner) { params ->
            if (mmkv()?.getBoolean("login_agreement", false) == true) {
                var currentVer =
                    mmkv()?.getString("KEY_AGREEMENT_VER_CURRENT", "3.0.0") ?: "3.0.0"
                var agreementVer =
                    mmkv()?.getString("KEY_AGREEMENT_VER_NEW", "3.0.0") ?: "3.0.0"
                if (currentVer.isNullOrEmpty()) {
                    currentVer = "3.0.0"
                }
                if (agreementVer.isNullOrEmpty()) {
                    agreementVer = "3.0.0"
                }
                // needUpdate receives the latest published version first and the accepted version
                // second; the dialog appears only when it returns true.
                if (VersionUtils.needUpdate(agreementVer, currentVer)) {
                    AgreementRemindDialog().apply {
                        setCustomView(R.layout.dialog_agreement_update)
                        // A stored URL that is null or empty falls back to the default privacy
                        // page, so the link in the dialog always has a target.
                        var url: String? = mmkv()?.getString(
                            "KEY_AGREEMENT_URL_WITH_MARK",
                            "https://cdn.example/miniprogram/merchant/prod/assets/img/private.html"
                        )
                        if (url.isNullOrEmpty()) {
                            url =
                                "https://cdn.example/miniprogram/merchant/prod/assets/img/private.html"
                        }
                        setTitleText("隐私政策变更通知")
                        setDescriptions(
                            TextSegment(
                                "您好，为了切实保护用户权益，我们根据业务开展的实际情况和相关法律要求更新了"
                            ),
                            TextSegment("《用户隐私协议》", true, agreementUrl = url),
                            TextSegment(
                                "，更新内容已标红。请您认真阅读。\n\n如您点击“同意”，我们会严格按照条款来使用并保护您的个人信息。如您确实无法认同此政策，可点击“不同意”并退出应用。"
                            )
                        )
                        setButtons(callback = {
                            if (!it) {
                                requireActivity().finish()
                                findNavController().getBackStackEntry(R.id.main_graph).viewModelStore.clear()
                                checkOutToLogin(false)
                            } else {
                                mmkv()?.edit()?.putString(
                                    "KEY_AGREEMENT_VER_CURRENT",
                                    agreementVer
                                )
                                    ?.apply()
                                trackEvent("agreePrivacyVersionEvent") {
                                    put("privacy_version", agreementVer)
                                }
                                this@LoginFragment.upgradeFragment.checkUpgradeAppOpen(false, true)
                            }
                        })
                        // Shown with the child fragment manager, unlike the first-run dialog,
                        // which uses the parent's.
                        show(this@LoginFragment.childFragmentManager, "agreement")
                    }
                }
            }
        }
    }

    private fun removeKeyboardInfluence() {
        val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> }
        requireView().findViewById<ImageView>(R.id.we_chat_login)
            .run {
                // Registration is posted to the view's queue, so it happens after the current
                // layout pass rather than during onViewCreated.
                post {
                    requireView().findViewById<ImageView>(R.id.we_chat_login).addOnLayoutChangeListener(listener)
                }
            }
        requireView().findViewById<TextView>(R.id.tv_wx_login)
            .run {
                post {
                    requireView().findViewById<TextView>(R.id.tv_wx_login).addOnLayoutChangeListener(listener)
                }
            }
    }

    /**
     * Enabled only when both fields are non-empty; whitespace counts as content, so " " and " "
     * enable the button.
     */
    private fun notifyCommitBtn() {
        requireView().findViewById<UIKitCommonButton>(R.id.login).isEnabled =
            requireView().findViewById<ETextWithDelete>(R.id.etUserName).text.toString().isNotEmpty()
                    && requireView().findViewById<ETextWithDelete>(R.id.etPassword).text.toString()
                .isNotEmpty()
    }

    /**
     * Overrides back handling so that pressing back here launches home instead of popping the
     * login graph.
     */
    override fun onBackPressed(): (OnBackPressedCallback.() -> Unit)? = {
        launchHome()
    }

    private fun doLogin() {
        // Falls back to an empty string if the view or its text is missing; the error label is
        // hidden so that a stale message does not show during the new attempt.
        val phoneNumber =
            requireView().findViewById<ETextWithDelete>(R.id.etUserName)?.text?.toString() ?: ""
        val password =
            requireView().findViewById<ETextWithDelete>(R.id.etPassword)?.text?.toString() ?: ""
        requireView().findViewById<TextView>(R.id.tvError).visibility = View.INVISIBLE

        viewModel.login(phoneNumber, password)
    }

    override fun onCodeError(
        code: String,
        message: String
    ) {
        // Known codes get dedicated handling. 200001 shows a fixed message and ignores the server
        // text, 200017 shows the server text with forgot-password and retry choices, 200020 goes
        // to WeChat union login, and 300268 offers a password reset.
        when (code) {
            "200001" -> {
                popConfirmDialog(message = "用户名不存在，请先注册")
            }
            "200017" -> {
                popConfirmAndCancelDialog(message = message,
                    confirmText = "忘记密码",
                    onConfirmListener = {
                        findNavController().navigate(R.id.action_loginFragment_to_forgetPwdFragment)
                    }, cancelText = "重新输入"
                )
            }
            "200020" -> {
                findNavController().navigate(R.id.action_loginFragment_to_weChatUnionLoginFragment)
            }
            "300268" -> {
                //用户已冻结，请重置密码或次日解冻再试
                popConfirmAndCancelDialog(message = "用户已冻结，请重置密码或次日解冻再试",
                    confirmText = "重置密码",
                    onConfirmListener = {
                        //重置密码
                        findNavController().navigate(R.id.action_loginFragment_to_forgetPwdFragment)
                    })
            }
            else -> {
                requireView().findViewById<TextView>(R.id.tvError).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvError).text =
                    StringBuilder().also {
                        if (code.isNotEmpty()) {
                            it.append(code).append(":")
                        }
                        if (message.isNotEmpty()) {
                            it.append(message)
                        }
                    }.toString()
            }
        }

        // Runs after every branch, so mapped codes are tracked as login failures too.
        trackEvent("login_fail", failCommonBlock(code, message))
    }

    //-------------------显示用户协议 start---------------------------------
    /**
     * show agreement, one time
     * */
    private fun showAgreementDialog() {
        // Shown until "login_agreement" is saved as true. Declining only finishes the activity and
        // saves nothing, so the dialog appears again on the next launch.
        if (mmkv()?.getBoolean("login_agreement", false) != true) {
            AgreementRemindDialog().apply {
                setCustomView(R.layout.dialog_agreement_remind)
                // The privacy link reads KEY_AGREEMENT_URL_WITH_LAST, while the update dialog uses
                // KEY_AGREEMENT_URL_WITH_MARK; both fall back to the same default page when the
                // stored value is empty.
                val agreementHref: String = mmkv()?.getString(
                    "KEY_AGREEMENT_URL_WITH_LAST",
                    "https://cdn.example/miniprogram/merchant/prod/assets/img/private.html"
                ).let {
                    if (it.isNullOrEmpty()) "https://cdn.example/miniprogram/merchant/prod/assets/img/private.html"  else it
                }
                setDescriptions(
                    TextSegment(
                        "我们更新了用户隐私权政策的内容。\n\n" +
                                "我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在使用我们的产品前，请您务必审慎阅读、充分理解"
                    ),
                    TextSegment(
                        "《星河服务协议》",
                        true,
                        agreementUrl = "https://cdn.example/miniprogram/merchant/prod/assets/img/service.html"),
                    TextSegment("和"),
                    TextSegment("《星河用户隐私协议》", true, agreementUrl = agreementHref),
                    TextSegment(
                        "各条款，我们会按照上述协议及政策收集、使用和共享您的个人信息。\n\n" +
                                "如您同意，请点击“同意”开始接受我们的服务。"
                    )
                )
                setButtons(callback = {
                    if (!it) {
                        requireActivity().finish()
                    } else {

                        // Records the latest published version as accepted, so the update check in
                        // onViewCreated compares it against itself for this version.
                        val agreementVer =
                            mmkv()?.getString("KEY_AGREEMENT_VER_NEW", "3.0.0")
                                .let {
                                    if (it.isNullOrEmpty()) "3.0.0" else it
                                }
                        mmkv()?.edit()
                            ?.putString("KEY_AGREEMENT_VER_CURRENT", agreementVer)
                            ?.apply()
                        trackEvent("agreePrivacyVersionEvent") {
                            put("privacy_version", agreementVer)
                        }
                        // `it` is always true in this branch, so this stores the accepted flag
                        // that gates push stopping, the update dialog and this dialog.
                        mmkv()?.edit()
                            ?.putBoolean("login_agreement", it)
                            ?.apply()
                        // Plugins are started only after consent, and before the upgrade check.
                        initAppPlugins()
                        this@LoginFragment.upgradeFragment.checkUpgradeAppOpen(false, true)
                    }
                })
                show(this@LoginFragment.parentFragmentManager, "agreement")
            }
        }
    }
    //-------------------显示用户协议 end---------------------------------

    internal fun initAppPlugins() {
        // Defers plugin setup to initPlugins through UserManager.withApplication.
        UserManager.withApplication { initPlugins() }
    }

    companion object {
        const val ACTION_RECEIVER_WX_TOKEN = "ACTION_RECEIVER_WX_TOKEN"
    }
}
