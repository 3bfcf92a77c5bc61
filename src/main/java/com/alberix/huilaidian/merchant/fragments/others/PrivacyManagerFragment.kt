/*
 * Privacy-management menu with three rows. Each row navigates by a fixed action id to system
 * authorization, personal-info authorization or account cancellation. These are the same ids that
 * PrivacyManagerFragmentDirections wraps, so a renamed action in the graph must change in both
 * places.
 */
package com.alberix.huilaidian.merchant.fragments.others

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import net.welvenia.android.uikit.form.UIKitFormItemText

/**
 * 隐私管理
 */
class PrivacyManagerFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            setTitle("隐私管理")
        }

        requireView().findViewById<UIKitFormItemText>(R.id.item_system_auth).onClick {
            findNavController().navigate(R.id.privacy_manager_to_system_auth)
        }

        requireView().findViewById<UIKitFormItemText>(R.id.item_person_info_auth).onClick {
            findNavController().navigate(R.id.privacy_manager_to_person_info_auth)
        }

        // Operators never see the cancel-registration row. The click handler below is still
        // attached, but a GONE view cannot be tapped, so only non-operators can reach that screen.
        if (UserManager.getUserInfoOrDefault().isOperator) {
            requireView().findViewById<UIKitFormItemText>(R.id.item_cancel_registration).visibility = View.GONE
        }

        // The listener is set whether or not the row was hidden above; the visibility check alone
        // decides who can use it.
        requireView().findViewById<UIKitFormItemText>(R.id.item_cancel_registration).onClick {
            findNavController().navigate(R.id.privacy_manager_to_cancel_registration)
        }

    }

    override fun layoutResId() = R.layout.fragment_privacy_manager

}
