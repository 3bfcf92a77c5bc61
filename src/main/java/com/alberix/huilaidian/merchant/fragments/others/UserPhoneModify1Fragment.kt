/*
 * Handles the first step of changing the account phone number: it shows the current number,
 * requests an SMS code for it and submits that code for checking. The verify-code button asks the
 * view model for a code and starts its countdown only when the returned result is true. A text
 * watcher enables the commit button while the code field has text. Any value posted to
 * oldPhoneCheckResult navigates to the second step.
 */
package com.alberix.huilaidian.merchant.fragments.others

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.textChangeWatcher
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.TADataShareViewModel
import com.alberix.huilaidian.merchant.viewmodels.UserPhoneModifyViewModel
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.form.UIKitFormTextVerifyCode

class UserPhoneModify1Fragment : BaseFragment() {

    override fun layoutResId(): Int = R.layout.mrch_phone_modify_fragment

    private val viewModel: UserPhoneModifyViewModel by fragmentViewModels()
    /**
     * Scoped to the setting_graph navigation graph, so other destinations in that graph share this
     * instance.
     */
    private val mTaShareViewModel: TADataShareViewModel by navGraphViewModels(R.id.setting_graph)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init { title = "更换手机号" }
        // Stores the time this screen opened in the shared model, where later screens in the graph
        // can read it.
        mTaShareViewModel.timeStamp = System.currentTimeMillis()
        "modifyUserPhoneView".trackEvent()
        // This one number is shown, sent the SMS code and passed to the check.
        val mobile = UserManager.getUserInfoOrDefault().mobileNo
        view.findViewById<UIKitFormItemText>(R.id.itemOldPhone)?.let {
            it.text = mobile
        }
        view.findViewById<UIKitFormTextVerifyCode>(R.id.itemVerifyCode)?.let { verifyCodeText ->
            verifyCodeText.initVerifyCodeButton(null, false) { button ->
                viewModel.getSmsCode(mobile).onceFirstObserve(viewLifecycleOwner) {
                    // Comparing with true means a null or false result leaves the button ready to
                    // be tapped again.
                    if (it == true) {
                        button.startCountDown()
                    }
                }
            }
        }
        view.findViewById<UIKitFormTextVerifyCode>(R.id.itemVerifyCode)?.inputType =
            InputType.TYPE_CLASS_NUMBER
        view.findViewById<UIKitFormTextVerifyCode>(R.id.itemVerifyCode)
            ?.addTextChangedListener(textChangeWatcher { editable ->
                view.findViewById<UIKitCommonButton>(R.id.btnCommit)?.let {
                    // A null editable counts as empty, so the button is disabled.
                    it.isEnabled = editable?.toString().isNullOrEmpty().not()
                }
            })
        // The emitted value is never inspected; every emission triggers navigation.
        viewModel.oldPhoneCheckResult.observe(viewLifecycleOwner) {
            findNavController().navigate(R.id.action_userPhoneModify1Fragment_to_userPhoneModify2Fragment)
        }
        view.findViewById<UIKitCommonButton>(R.id.btnCommit)?.onClick {
            // If the field is missing or null, an empty code is sent.
            val verifyCode =
                view.findViewById<UIKitFormTextVerifyCode>(R.id.itemVerifyCode)?.text?.toString().orEmpty()
            viewModel.checkOldPhone(mobile, verifyCode)
        }
    }
}
