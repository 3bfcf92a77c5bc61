/*
 * Shows the merchant's used subsidy amount and links to the subsidy limit list. The MainViewModel
 * is fetched in onCreate so it is ready before onViewCreated observes homeSubsidy. Each change
 * rewrites tvUsedAmt through yuan2wan. Back runs launchHome.
 */
package com.alberix.huilaidian.merchant.fragments.home

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.yuan2wan
import com.alberix.huilaidian.merchant.utils.launchHome
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel

class HomeSubsidyFragment : BaseFragment() {

    private lateinit var viewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because this is set in onCreate, the same reference is kept when the view is torn down
        // and rebuilt.
        viewModel = cacheMainViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        viewModel.homeSubsidy.observe(viewLifecycleOwner) {
            // 商户补贴界面
            requireView().findViewById<TextView>(R.id.tvUsedAmt)?.apply {
                // The LiveData value is read again here instead of using the observer argument,
                // and a null value falls back to "0" before conversion.
                text = (viewModel.homeSubsidy.value ?: "0").yuan2wan()
            }
        }
        requireView().findViewById<FrameLayout>(R.id.frSubsidyNav)?.onClick {
            // Navigation throws IllegalArgumentException if this action is not reachable from the
            // current destination.
            findNavController().navigate(R.id.action_to_subsidiesLimitListFragment)
        }
    }


    override fun onBackPressed(): (OnBackPressedCallback.() -> Unit) {
        return { launchHome(this@HomeSubsidyFragment) }
    }

    override fun useStatusBarUtil(): Boolean {
        return false
    }

    override fun layoutResId(): Int = R.layout.fragment_home_subsidy
}
