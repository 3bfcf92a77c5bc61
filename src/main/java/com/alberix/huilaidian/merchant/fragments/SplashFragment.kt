/*
 * Gives BaseFragment the splash screen layout and declares a fragment-scoped SplashViewModel,
 * created on first access.
 */
package com.alberix.huilaidian.merchant.fragments

import androidx.fragment.app.viewModels
import com.alberix.huilaidian.merchant.R

class SplashFragment : BaseFragment() {

    private val viewModel: SplashViewModel by viewModels()


    override fun layoutResId() = R.layout.splash_fragment


}
