/*
 * Lets the signed-in user change their login password through three masked fields whose warnings
 * appear on focus changes and whose edits recompute, through notifyBtn, whether the commit button
 * is enabled. Commit passes the trimmed old and new passwords to
 * ModifyPwdViewModel.modifyPassword, and the fragment then watches modifyState for the value 1. On
 * that value it marks the cached UserInfo as not checked in, clears its password, saves it through
 * UserManager and shows a dialog. The backDestination navigation argument decides the dialog text
 * and where both the dialog and the back button lead.
 */
package com.alberix.huilaidian.merchant.fragments.others

import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.entities.UserInfo
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.checkOutToLogin
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.isMatchPasswordRule
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.textChangeWatcher
import com.alberix.huilaidian.merchant.viewmodels.ModifyPwdViewModel
import com.alberix.huilaidian.merchant.R
import kotlinx.android.synthetic.main.fragment_modify_password.*

/**
 * description 修改登录密码
 */
class ModifyPassWordFragment : BaseFragment() {

    // Supplies modifyState, which is observed here and reset to null once a success has been
    // handled.
    val viewModel by fragmentViewModels<ModifyPwdViewModel>()
    // Loaded from UserManager in onViewCreated, then edited and written back after a successful
    // change.
    var userInfo: UserInfo? = null
    // Only the value "login" changes behaviour; null or anything else takes the ordinary path.
    private var backDestination: String? = null
    // One watcher is shared by all three fields, so an edit in any of them re-evaluates the
    // button.
    private val textWatcher = textChangeWatcher { _ ->
        notifyBtn()
    }

    override fun layoutResId(): Int = R.layout.fragment_modify_password

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays null when the fragment has no arguments bundle.
        backDestination = arguments?.let { ModifyPassWordFragmentArgs.fromBundle(it).backDestination }
        toolbar?.init{
            title = getString(R.string.modify_password)
        }
        userInfo = UserManager.getAppUserInfo()

        viewModel.modifyState.observe(viewLifecycleOwner) {
            // Only 1 counts as success; null and other values are ignored.
            if(it != null && it== 1){
                userInfo?.isCheckedIn = false
                userInfo?.password =""
                UserManager.setAppUserInfo(userInfo)
                viewModel.modifyState.value = null // handled once: the page shown again after re-login must not log out again
                showConfirmDialog()
            }
        }
        itemOldPwd.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        itemNewPwd.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        itemConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        // The characters each field accepts come from the merchant_no_digits string resource.
        itemOldPwd.setDigits(getString(R.string.merchant_no_digits))
        itemNewPwd.setDigits(getString(R.string.merchant_no_digits))
        itemConfirmPwd.setDigits(getString(R.string.merchant_no_digits))
        itemOldPwd.transformationMethod = PasswordTransformationMethod.getInstance()
        itemNewPwd.transformationMethod = PasswordTransformationMethod.getInstance()
        itemConfirmPwd.transformationMethod = PasswordTransformationMethod.getInstance()
        // Warnings are shown only when a field loses focus; regaining focus clears its warning.
        itemOldPwd.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (itemOldPwd.text.toString().length == 0) {
                    itemOldPwd?.setRightWarnText("请填写账号原密码")
                } else if (!oldPwdIsTrue()) {

                    itemOldPwd?.setRightWarnText("原密码不对")
                }
            }else{
                itemOldPwd?.setRightWarnText("")
            }
        }

        itemNewPwd.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val pwdText = itemNewPwd.text.toString()
                // An empty new password gets no warning here; notifyBtn still keeps the button
                // disabled.
                if (pwdText.isNotEmpty()) {
                    if (!pwdText.isMatchPasswordRule(8, 20)) {
                        itemNewPwd?.setRightWarnText(getString(R.string.new_password_hint))
                    }
                }
            }else{
                itemNewPwd?.setRightWarnText("")
            }
        }

        itemConfirmPwd.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Both values are trimmed, and a mismatch is reported only when both are
                // non-empty.
                val pwdText = itemNewPwd.text.toString().trim()
                val confirmText = itemConfirmPwd.text.toString().trim()
                if (pwdText.isNotEmpty()) {
                    if (confirmText.isNotEmpty()) {
                        if (!(pwdText == confirmText)) {
                            itemConfirmPwd?.setRightWarnText("确认密码与新密码不同")
                        }
                    }
                }
            }else{
                itemConfirmPwd?.setRightWarnText("")
            }
        }

        itemOldPwd.setTextWatch(textWatcher)
        itemNewPwd.setTextWatch(textWatcher)
        itemConfirmPwd.setTextWatch(textWatcher)

        commit.onClick{
            gotoModifyPwd()
        }

    }

    // 后退按钮拦截
    override fun onBackPressed(): (OnBackPressedCallback.() -> Unit)? {
        // When backDestination is not "login", the BaseFragment handler, if any, runs on this same
        // callback.
        return {
            if (backDestination=="login"){
                checkOutToLogin()
            }else{
                super.onBackPressed()?.invoke(this)
            }
        }
    }

    private fun gotoModifyPwd(){
        val oldPwdText = itemOldPwd.text.toString().trim()
        val newPwdText = itemNewPwd.text.toString().trim()
        viewModel.modifyPassword(oldPwdText,newPwdText)
    }

    override fun onCodeError(code: String, message: String) {
        // Server code 300269 gets a fixed message about reusing a recent password; any other code
        // shows the server's own message.
        if (code == "300269") {
            popConfirmDialog(message = "不能和近期使用密码相同")
        } else {
            popConfirmDialog(message = message)
        }
    }

    private fun showConfirmDialog() {
        popConfirmDialog(
            message = if(backDestination=="login") {
                 "密码修改成功"
             }else{
                 "密码修改成功，请重新登入"
            }
        ){
            // Coming from login, the user continues to home; otherwise the saved login state was
            // just cleared, so they go back to login.
            if(backDestination=="login") {
                findNavController().navigate(R.id.nav_home_flag)
            }else {
                checkOutToLogin()
            }
        }
    }

    private fun notifyBtn() {
        val newPwdText = itemNewPwd.text.toString()
        val confirmPwdText = itemConfirmPwd.text.toString()
        // For example, a new password "abcd1234" with a confirmation of "abcd123" leaves the
        // button disabled, whatever the rule check returns.
        val btnEnable = (oldPwdIsTrue()
                && (newPwdText.isMatchPasswordRule(8, 20) && newPwdText == confirmPwdText))

        commit.isEnabled = btnEnable
    }

    // Checks only that the old password field is not empty.
    private fun oldPwdIsTrue():Boolean=  itemOldPwd.text.toString().length>0
}
