/*
 * Shows the user's real-name verification details under a toolbar titled for real-name
 * verification. It asks the activity-scoped view model for the info and writes its realName and
 * idCard values into two text views as they arrive.
 */
package com.alberix.huilaidian.merchant.fragments.nameverified

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.activityViewModels
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.viewmodels.RealNameVerifiedViewModel

class VerifiedHomeFragment : BaseFragment() {
    private val viewModel: RealNameVerifiedViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.apply {
            init {
                title = "实名认证"
            }
        }
        // The fetch starts before the observers are attached. LiveData still hands each observer
        // the latest value once it becomes active, so no result is missed.
        viewModel.fetchRealNameVerifiedInfo()
        // Tying the observers to viewLifecycleOwner drops them when the view is destroyed, so
        // observers do not pile up across view recreations.
        viewModel.realName.observe(viewLifecycleOwner, {
            requireView().findViewById<TextView>(R.id.real_name).text = it
        })
        viewModel.idCard.observe(viewLifecycleOwner, {
            requireView().findViewById<TextView>(R.id.ID_card).text = it
        })
    }

    /**
     * This layout must contain the real_name and ID_card text views looked up above.
     */
    override fun layoutResId(): Int {
        return R.layout.fragment_verified_home
    }
}
