/*
 * Shows the first step of account cancellation. It sets a fixed toolbar title, and the apply
 * button navigates to the SMS-and-password step.
 */
package com.alberix.huilaidian.merchant.fragments.cancelregistration

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import net.welvenia.android.uikit.button.UIKitCommonButton

class CancelRegistrationMainFragment : BaseFragment() {
    override fun layoutResId() = R.layout.fragment_cancel_registration_main

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // toolbar is nullable; when it is null, the title is not set.
        toolbar?.init {
            title = "注销账号"
        }

        view.findViewById<UIKitCommonButton>(R.id.apply_cancel).onClick {
            // Uses the raw action id that CancelRegistrationMainFragmentDirections also wraps,
            // passing no arguments.
            findNavController().navigate(R.id.action_to_inputSmsAndPwdFragment)
        }
    }
}
