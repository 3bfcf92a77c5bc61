/*
 * Drives a forgotten-password screen. The user enters a phone number, taps the captcha image to
 * fetch an image code, uses that code to request an SMS code, then submits a new password twice.
 * Checks run in the fragment, and each failed check shows a confirm dialog and stops. Requests go
 * through LoginViewModel, whose LiveData the fragment observes for the captcha bitmap and the
 * reset result. A successful SMS send starts a countdown on the send text, and server error codes
 * arrive through onCodeError, which shows a dialog and records a tracking event.
 */
package com.alberix.huilaidian.merchant.fragments.login

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import androidx.navigation.fragment.findNavController

import com.alberix.android.widget.edittext.ETextWithDelete
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.annotation.SmsCodeType
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.PhoneUtils
import com.alberix.huilaidian.merchant.utils.SHA256Util
import com.alberix.huilaidian.merchant.utils.failCommonBlock
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.isMatchPasswordRule
import com.alberix.huilaidian.merchant.utils.isMobile
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.textChangeWatcher
import com.alberix.huilaidian.merchant.utils.timeDown
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.LoginViewModel

import java.util.Locale

import net.welvenia.android.uikit.button.UIKitCommonButton

class ForgetPwdFragment : BaseFragment() {
    /**
     * Holds the captcha bitmap, the expected image code and the reset result that the methods
     * below observe or read.
     */
    private val viewModel by fragmentViewModels<LoginViewModel>()

    /**
     * One watcher is shared by all five input fields in addListener, so any edit re-runs the
     * submit-button check.
     */
    private var textWatcher = textChangeWatcher { _ ->
        notifyCommitBtn()
    }

    override fun layoutResId(): Int = R.layout.forget_pwd_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            title = ""
        }
        // Each eye toggle is paired with the field it reveals: the first with the new password,
        // the second with the confirmation.
        setEyeListener(
            requireView().findViewById<ToggleButton>(R.id.tb_new_eye),
            requireView().findViewById<ETextWithDelete>(R.id.new_password)
        )
        setEyeListener(
            requireView().findViewById<ToggleButton>(R.id.tbEye),
            requireView().findViewById<ETextWithDelete>(R.id.confirm_password)
        )
        viewModel.captchaBitmap.observe(viewLifecycleOwner) {
            requireView().findViewById<ImageView>(R.id.iv_verify)?.setImageBitmap(it)
        }
        // Only a result of 1 is handled here. Confirming the dialog returns to the previous
        // screen, and the tracked mobile is read from the account field when the result arrives.
        viewModel.resetResult.observe(viewLifecycleOwner) {
            if (it == 1) {
                popConfirmDialog(message = "密码已修改，请重新登录") {
                    findNavController().popBackStack()
                }
                trackEvent("forgetPwd") {
                    put("mobile", requireView().findViewById<ETextWithDelete>(R.id.account).text.toString().trim())
                }
            }
        }
        addListener()
    }

    private fun addListener(){
        // Tapping the captcha image requests a new one, so the image is also its refresh control.
        requireView().findViewById<ImageView>(R.id.iv_verify)?.onClick {
            getImgVerifyCode()
        }
        requireView().findViewById<TextView>(R.id.tv_getVerifyCode)?.onClick {
            getVerifyCode()
        }
        requireView().findViewById<UIKitCommonButton>(R.id.commit)?.onClick { forgetPwd() }

        // The image-code field is watched too, but notifyCommitBtn leaves it out of its check.
        requireView().findViewById<ETextWithDelete>(R.id.et_img_verification_code).addTextChangedListener(textWatcher)
        requireView().findViewById<ETextWithDelete>(R.id.account).addTextChangedListener(textWatcher)
        requireView().findViewById<ETextWithDelete>(R.id.verification_code).addTextChangedListener(textWatcher)
        requireView().findViewById<ETextWithDelete>(R.id.new_password).addTextChangedListener(textWatcher)
        requireView().findViewById<ETextWithDelete>(R.id.confirm_password).addTextChangedListener(textWatcher)
    }

    /**
     * Checks run in a fixed order, and the first failure shows a dialog and returns, so each tap
     * shows at most one message. Values are trimmed, so 'abc12345 ' and 'abc12345' count as equal
     * in the confirmation check. The new password is passed through SHA256Util.encode before it is
     * set on the request.
     */
    private fun forgetPwd(){
        val mobileNo = requireView().findViewById<ETextWithDelete>(R.id.account).text.toString().trim()
        val verifyCode = requireView().findViewById<ETextWithDelete>(R.id.verification_code).text.toString().trim()
        val newPwd = requireView().findViewById<ETextWithDelete>(R.id.new_password).text.toString().trim()
        val confirmPwd = requireView().findViewById<ETextWithDelete>(R.id.confirm_password).text.toString().trim()
        if (mobileNo.isEmpty()) {
            popConfirmDialog(message = "手机号不能为空")
            return
        }
        if (!isMobile(mobileNo)) {
            popConfirmDialog(message = "手机号格式不正确")
            return
        }
        if (verifyCode.isEmpty()) {
            popConfirmDialog(message = "手机验证码为空")
            return
        }
        // The length bounds 8 and 20 go to isMatchPasswordRule, and the message comes from the
        // new_password_hint string resource.
        if (!newPwd.isMatchPasswordRule(8,20)) {
            popConfirmDialog(message = getString(R.string.new_password_hint))
            return
        }
        if (newPwd != confirmPwd) {
            popConfirmDialog(message = "确认密码与新密码不一致")
            return
        }
        viewModel.resetPassword {
            this.mobileNo = mobileNo
            this.verifyCode = verifyCode
            this.password = SHA256Util.encode(newPwd)
        }
    }

    /**
     * The captcha is not returned here; it arrives later through the captchaBitmap observer.
     */
    private fun getImgVerifyCode() {
        val mobileNo = requireView().findViewById<ETextWithDelete>(R.id.account).text.toString().trim()
        if (mobileNo.isEmpty()) {
            popConfirmDialog(message = "手机号不能为空")
            return
        }
        if (!PhoneUtils.isMobileNO(mobileNo)) {
            popConfirmDialog(message = "手机号错误或不存在")
            return
        }
        viewModel.fetchImageVerifyCode(mobileNo)
    }

    private fun getVerifyCode() {
        val mobileNo = requireView().findViewById<ETextWithDelete>(R.id.account).text.toString().trim()
        // Unlike the phone number, this value is not trimmed, so a trailing space makes the
        // comparison below fail.
        val imgCode = requireView().findViewById<ETextWithDelete>(R.id.et_img_verification_code).text.toString()
        if (mobileNo.isEmpty()) {
            popConfirmDialog(message = "手机号不能为空")
            return
        }
        if (!PhoneUtils.isMobileNO(mobileNo)) {
            popConfirmDialog(message = "手机号错误或不存在")
            return
        }
        if (imgCode.isEmpty()) {
            popConfirmDialog(message = "请输入图形码")
            return
        }
        // The image code is compared case-insensitively
        if (imgCode.lowercase(Locale.getDefault()) != viewModel.imgCode.value?.lowercase(Locale.getDefault())) {
            // If the view model holds no image code yet, the right side is null, so any typed code
            // ends here.
            popConfirmDialog(message = "图形码错误")
            return
        }
        // The countdown starts only when the send result is true; a false result leaves the send
        // text enabled.
        viewModel.fetchSmsCode(SmsCodeType.FORGOT_PASSWORD, mobileNo)
            .onceFirstObserve(viewLifecycleOwner){
                if (it){
                    timeDown()
                }
            }

    }


    /**
     * The button is enabled only when the account, SMS code, new password and confirmation are all
     * non-empty; format checks are left to forgetPwd.
     */
    private fun notifyCommitBtn() {
        requireView().findViewById<UIKitCommonButton>(R.id.commit).also {
            it.isEnabled = requireView().findViewById<ETextWithDelete>(R.id.account).text.isNotEmpty() &&
                    requireView().findViewById<ETextWithDelete>(R.id.verification_code).text.isNotEmpty() &&
                    requireView().findViewById<ETextWithDelete>(R.id.new_password).text.isNotEmpty() &&
                    requireView().findViewById<ETextWithDelete>(R.id.confirm_password).text.isNotEmpty()
        }
    }

    /**
     * Delegates to the imported timeDown with a tick callback and a finish callback. Each tick
     * shows the passed value and disables the send text. The finish callback restores the retry
     * label and re-enables the text so another code can be requested. Counting starts at 60 by
     * default.
     */
    private fun timeDown(count: Int = 60) {
        timeDown(count, {
            requireView().findViewById<TextView>(R.id.tv_getVerifyCode)?.text =
                "已发送($it)"
            if (requireView().findViewById<TextView>(R.id.tv_getVerifyCode)?.isEnabled == true) {
                requireView().findViewById<TextView>(R.id.tv_getVerifyCode)?.isEnabled = false
            }
        }, {
            requireView().findViewById<TextView>(R.id.tv_getVerifyCode)?.text = "重新获取"
            requireView().findViewById<TextView>(R.id.tv_getVerifyCode)?.isEnabled = true
        })

    }

    /**
     * When checked, the field shows plain text; when unchecked, it masks the text. The selection
     * is saved before the transformation change and restored after it, so the cursor stays where
     * it was.
     */
    private fun setEyeListener(eye: ToggleButton, etPassword: EditText) {
        eye.setOnCheckedChangeListener { _, b ->
            var start = etPassword.selectionStart
            val end = etPassword.selectionEnd
            etPassword.setTransformationMethod(
                if (b) {
                    HideReturnsTransformationMethod.getInstance()
                } else {
                    PasswordTransformationMethod.getInstance()
                }
            )
            etPassword.setSelection(start, end)
        }
    }

    /**
     * Every error shows a dialog, with one code replaced by a fixed message instead of the server
     * text. It is then tracked under an event name chosen by code. For example, '300269' gets the
     * fixed dialog and is tracked as forget_fail.
     */
    override fun onCodeError(code: String, message: String) {
        if (code == "300269") {
            popConfirmDialog(message = "不能和近期使用密码相同")
        }else{
            popConfirmDialog(message = message)
        }
        when(code){
            "200004"-> trackEvent("forget_smscode_fail", failCommonBlock(code, message))
            "-1002" -> {
                trackEvent("forget_imgcode_fail", failCommonBlock(code, message))
            }
            else -> {
                trackEvent("forget_fail", failCommonBlock(code, message))
            }
        }
    }

}
