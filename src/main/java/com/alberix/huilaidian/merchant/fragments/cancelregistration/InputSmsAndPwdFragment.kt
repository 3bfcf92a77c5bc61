/*
 * Collects an SMS code and the login password to cancel the signed-in merchant's account. A shared
 * text watcher enables the cancel button only while both fields hold text. The code button asks
 * the view model for a cancel-registration SMS and starts its countdown once sending reports true.
 * Pressing cancel sends the typed code and the SHA-256 of the password to the view model, whose
 * success and failure LiveData then show a back-to-login dialog, a toast or a confirm dialog.
 */
package com.alberix.huilaidian.merchant.fragments.cancelregistration

import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.annotation.SmsCodeType
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.SHA256Util
import com.alberix.huilaidian.merchant.utils.checkOutToLogin
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.textChangeWatcher
import com.alberix.huilaidian.merchant.viewmodels.InputSmsAndPwdViewModel
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.form.UIKitFormTextVerifyCode
import net.welvenia.android.uikit.toast

class InputSmsAndPwdFragment : BaseFragment() {

    override fun layoutResId(): Int {
        return R.layout.fragment_input_sms_and_pwd
    }


    private val viewModel: InputSmsAndPwdViewModel by fragmentViewModels()

    /**
     * One watcher instance is added to both input fields, so typing in either one re-checks the
     * button state.
     */
    private var textWatcher = textChangeWatcher { _ ->
        notifyCommitBtn()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            setTitle("注销账号")
        }
        val mobileNo = UserManager.getUserInfoOrDefault().mobileNo
        requireView().findViewById<UIKitFormItemText>(R.id.itemPhone).setText(mobileNo)

        requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemVerifyCode)
            .addTextChangedListener(textWatcher)
        requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemVerifyCode).apply {
            initVerifyCodeButton(
                checkInputUseToast = false
            ) {
                // The lambda's argument is the verify-code field itself, so its countdown starts
                // only after the view model reports the code as sent, not when the button is
                // tapped.
                viewModel.getSmsCode(smsCodeType = SmsCodeType.CANCEL_REGISTER).onceFirstObserve(
                    viewLifecycleOwner,
                    sendCodeObserver(it)
                )
            }
        }
        // The password input type and PasswordTransformationMethod together mask the text, while
        // setDigits limits accepted characters to the merchant_no_digits string resource.
        requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemLoginPwd).setInputType(
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        )
        requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemLoginPwd)
            .setDigits(getString(R.string.merchant_no_digits))
        requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemLoginPwd)
            .setTransformationMethod(PasswordTransformationMethod.getInstance())
        requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemLoginPwd)
            .addTextChangedListener(textWatcher)
        requireView().findViewById<UIKitCommonButton>(R.id.cancelRegistration)
            .onClick { unRegister() }
        viewModel.getCancelSuccess().observe(viewLifecycleOwner) { isSuccess ->
            if (isSuccess) {
                showSuccessDialog()
            }
        }
        // A failure arrives as a code and message pair: for 200004, 200017 or 300233 the message
        // appears as a toast, and any other code, such as "500000", shows it in a confirm dialog
        // instead.
        viewModel.getCancelFailMsg().observe(viewLifecycleOwner) {
            when (it.first) {
                "200004", "200017", "300233" -> toast(it.second)
                else -> popConfirmDialog(message = it.second)
            }
        }
    }

    private fun showSuccessDialog() {
        // Confirming this dialog calls checkOutToLogin, the only route out of the screen after a
        // successful cancel.
        popConfirmDialog(
            message = "注销成功", confirmText = "回到登录页",
            onConfirmListener = {
                checkOutToLogin()
            }
        )
    }

    private fun notifyCommitBtn() {
        // For example, code "123456" with an empty password keeps the button disabled. Only
        // isNotEmpty is checked, so a field holding just spaces counts as filled.
        requireView().findViewById<UIKitCommonButton>(R.id.cancelRegistration).isEnabled =
            requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemVerifyCode).text.toString()
                .isNotEmpty() && requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemLoginPwd).text.toString()
                .isNotEmpty()
    }

    private fun unRegister() {
        // The verify code is sent exactly as typed, but only the SHA-256 encoding of the password
        // reaches the view model.
        val verifyCode = requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemVerifyCode).text.toString()
        val password =
            SHA256Util.encode(requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemLoginPwd).text.toString())
        viewModel.cancelRegistration(verifyCode, password)
    }

    /** Starts the code button's countdown once the code was sent. */
    private fun sendCodeObserver(button: UIKitFormTextVerifyCode): (Boolean) -> Unit = { sent ->
        if (sent) button.startCountDown()
    }
}
