/*
 * Shows a floating prompt on the home screen that either dismisses itself or opens the merchant
 * main graph to start WeChat authorization. Tapping close hides the whole root view (the fragment
 * stays attached) and then calls onCloseClickedListener, so the host must assign that listener
 * before the tap. Back presses go to launchHome instead of the default behaviour.
 */
package com.alberix.huilaidian.merchant.fragments.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.main.MainMrchFragmentArgs
import com.alberix.huilaidian.merchant.utils.launchHome

/**
 * 首页提交微信认证按钮
 */
class HomeWxAuthFloatFragment : BaseFragment() {

    /**
     * Set by the host and called after the close icon has hidden this view. It receives the
     * clicked view. The default does nothing.
     */
    var onCloseClickedListener: (View) -> Unit = {}


    override fun useStatusBarUtil(): Boolean {
        return false
    }

    override fun layoutResId(): Int {
        return R.layout.home_wxauth_float_fragment
    }

    override fun onBackPressed(): (OnBackPressedCallback) -> Unit {
        return { launchHome(this@HomeWxAuthFloatFragment) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.ivClose)?.run {
            onClick(this) {
                requireView().visibility = View.GONE
                onCloseClickedListener(it)
            }
        }

        requireView().findViewById<TextView>(R.id.tvToWxAuth)?.run {
            onClick(this) {
                // The destination of action_home_mrch_graph receives wxAuthOrigin = 1 through the
                // generated MainMrchFragmentArgs bundle.
                findNavController().navigate(
                    R.id.action_home_mrch_graph,
                    MainMrchFragmentArgs(wxAuthOrigin = 1).toBundle()
                )
            }
        }
    }
}
