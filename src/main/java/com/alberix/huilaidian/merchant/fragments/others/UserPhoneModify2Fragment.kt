/*
 * Runs the second step of changing the account phone number: the user enters a new number and an
 * SMS code, and the screen submits both through the fragment's view model. Tapping the code button
 * checks the number against the stored old number and the mobile format before asking the view
 * model for a code. The commit button is enabled only while both fields are non-empty. Each modify
 * result is tracked as an event, with its duration measured from a timestamp held in a view model
 * shared across the settings graph. A successful result opens a dialog that sends the user back to
 * login.
 */
package com.alberix.huilaidian.merchant.fragments.others

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.checkOutToLogin
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.isMobile
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.textChangeWatcher
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.TADataShareViewModel
import com.alberix.huilaidian.merchant.viewmodels.UserPhoneModifyViewModel
import kotlinx.android.synthetic.main.mrch_phone_modify2_fragment.*

//更换手机号第二步（更换新手机）
class UserPhoneModify2Fragment: BaseFragment() {

    private val viewModel by fragmentViewModels<UserPhoneModifyViewModel>()
    // Scoped to setting_graph, so this instance and its timeStamp are shared with the other
    // screens of that graph.
    private val mTaShareViewModel by navGraphViewModels<TADataShareViewModel>(R.id.setting_graph)
    // Read once in onViewCreated, before any tap can reach the code-button handler that compares
    // against it.
    private var mOldPhone: String? = null

    override fun layoutResId(): Int = R.layout.mrch_phone_modify2_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init { setTitle("更换手机号") }
        //原手机号
        mOldPhone = UserManager.getUserInfoOrDefault().mobileNo

        // Because autoCountDown is false, tapping does not start the countdown; only a successful
        // send below starts it. The same-number check runs first, so an unchanged valid number
        // shows that warning and no code is requested.
        itemVerifyCode?.initVerifyCodeButton(autoCountDown = false) {
            val phone = itemNewPhone?.text?.toString() ?: ""
            when {
                mOldPhone == phone -> {
                    itemNewPhone?.setRightWarnText("新手机号不能与原手机号相同")
                }
                !isMobile(phone) -> {
                    itemNewPhone?.setRightWarnText("请输入正确的手机号")
                }
                else -> {
                    // The observer receives a success flag, and the countdown starts only when the
                    // flag is true.
                    viewModel.getSmsCode(phone).onceFirstObserve(
                        viewLifecycleOwner
                    ) { success ->
                        // start the countdown only once the code was sent
                        if (success) it.startCountDown()
                    }
                }
            }
        }

        // Each watcher checks the field that changed plus the other field, so the button state
        // follows both fields whichever one is edited.
        itemVerifyCode?.addTextChangedListener(
            textChangeWatcher { editable ->
                btnCommit?.isEnabled =
                    editable?.toString()?.isNotEmpty() == true &&
                        itemNewPhone?.text?.isNotEmpty() == true
            }
        )
        itemNewPhone?.addTextChangedListener(
            textChangeWatcher { editable ->
                btnCommit?.isEnabled =
                    editable?.toString()?.isNotEmpty() == true &&
                        itemVerifyCode?.text?.isNotEmpty() == true
            }
        )

        viewModel.userPhoneModifyResult.observe(viewLifecycleOwner, Observer{
            // The pair's first value is the success flag; the second is the reason string, which
            // is recorded as fail_reason even on success.
            val result = it.first
            val reason = it.second
            trackEvent("modifyUserPhoneEvent") {
                put(
                    "duration",
                    ((System.currentTimeMillis() - (mTaShareViewModel.timeStamp ?: 0L)) / 1000)
                )
                put("action_result", if (result) "修改成功" else "修改失败")
                put("fail_reason", reason)
            }
            // A failed change is only tracked; the user sees no dialog here.
            if (!result) return@Observer
            popConfirmDialog(message = "手机号修改成功，请重新登录",
                    onConfirmListener = {
                        checkOutToLogin()
                    })
        })

        btnCommit?.onClick {
            // Empty strings are sent if a view is null; no checks beyond the button's enabled
            // state are made at commit.
            viewModel.modifyUserPhone(
                itemNewPhone?.text?.toString() ?: "",
                itemVerifyCode?.text?.toString() ?: ""
            )
        }
    }
}
