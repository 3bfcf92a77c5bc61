/*
 * Second step of changing a merchant's phone number. It takes the old phone and merchant number
 * from navigation arguments and checks the new number before asking the view model for an SMS
 * code. The commit button is enabled only while both the new-number and code fields hold text.
 * Committing calls modifyMrchPhone; any value on mrchPhoneModifyResult notifies the uni SDK and
 * finishes the host activity, while mrchPhoneModifyEvent only feeds analytics. onCodeError shows
 * server errors in dialogs and, for code "1802", posts a result so the page closes after
 * confirmation.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.lifecycle.observe
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.uni.module.uniBackSuccess
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.isMobile
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.textChangeWatcher
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.MrchPhoneModifyViewModel
import kotlinx.android.synthetic.main.mrch_phone_modify2_fragment.*

class MrchPhoneModify2Fragment : BaseFragment() {
    override fun layoutResId(): Int {
        return R.layout.mrch_phone_modify2_fragment
    }

    // Both stay null until onViewCreated copies them from the arguments.
    private var mOldPhone: String? = null
    private var mMrchNo: String? = null

    private val viewModel by fragmentViewModels<MrchPhoneModifyViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init {
            title = "更换手机号"
        }
        val arg = MrchPhoneModify1FragmentArgs.fromBundle(requireArguments())
        mOldPhone = arg.oldPhone
        mMrchNo = arg.mrchNo

        itemVerifyCode?.initVerifyCodeButton { verifyCode ->
            val newPhone = itemNewPhone?.text?.toString()
                    ?: ""
            // The same-number check runs first, so a valid number equal to the old one gets its
            // own warning instead of reaching the request.
            if (mOldPhone == newPhone) {
                itemNewPhone
                        ?.setRightWarnText("新手机号不能与原手机号相同")
            } else if (!isMobile(newPhone)) {
                itemNewPhone
                        ?.setRightWarnText("请输入正确的手机号")
            } else {
                // The countdown starts on the first value the request emits, if the code was sent,
                // not when the button is tapped.
                viewModel
                        .getSmsCode(newPhone)
                        .onceFirstObserve(viewLifecycleOwner) { if (it) verifyCode.startCountDown() }
            }
        }
        // Codes are typed on a numeric keyboard, while the new number below uses the phone layout.
        itemVerifyCode?.setInputType(InputType.TYPE_CLASS_NUMBER)
        // This watcher and the one on itemNewPhone mirror each other: each tests its own new text
        // plus the other field's current text, so the button is enabled only when both are
        // non-empty.
        itemVerifyCode?.addTextChangedListener(textChangeWatcher { s ->
            btnCommit?.isEnabled = when {
                s.isNullOrEmpty() -> false
                itemNewPhone?.text
                        .isNullOrEmpty() -> false
                else -> true
            }
        })
        itemNewPhone?.setInputType(InputType.TYPE_CLASS_PHONE)
        itemNewPhone?.addTextChangedListener(textChangeWatcher { s ->
            btnCommit?.isEnabled = when {
                s.isNullOrEmpty() -> false
                itemVerifyCode?.text
                        .isNullOrEmpty() -> false
                else -> true
            }
        })

        // The emitted value is ignored, so the false posted from onCodeError closes the page just
        // as a success does.
        viewModel
                .mrchPhoneModifyResult
                .observe(viewLifecycleOwner) {
                    UserManager.withApplication()
                            .uniAppSdk?.uniBackSuccess()
                    requireActivity().finish()
                }
        viewModel
                .mrchPhoneModifyEvent
                .observe(viewLifecycleOwner) {
                    // The event is destructured into a success flag and a message; errMessage is
                    // tracked only on failure.
                    val (success, message) = it
                    trackEvent("modifyMerchantPhoneEvent") {
                        put("success", success.toString())
                        if (!success) {
                            put("errMessage", message)
                        }
                    }
                }

        btnCommit
                ?.onClick {
                    val newPhone = itemNewPhone?.text?.toString()
                            ?: ""
                    val code = itemVerifyCode?.text?.toString()
                            ?: ""
                    // A null merchant number is sent as an empty string.
                    viewModel.modifyMrchPhone(
                            mMrchNo
                                    ?: "",
                            newPhone, code)
                }
    }

    override fun onCodeError(code: String, message: String) {
        when (code) {
            // Confirming the dialog posts a result, which closes the page
            "1802" -> popConfirmDialog(message = message) {
                viewModel.mrchPhoneModifyResult
                        .value=false
            }
            else -> popConfirmDialog(message = message)
        }
    }
}
