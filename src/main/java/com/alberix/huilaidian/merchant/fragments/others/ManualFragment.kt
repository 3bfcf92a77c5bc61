/*
 * Shows the manual_fragment layout, handed to BaseFragment through layoutResId, and sets the
 * toolbar title once the view exists. The base call runs before the title is set. The toolbar is
 * null-checked, so a screen without one skips the title. The view model is only declared here, and
 * its lazy delegate builds it from this fragment's store on first access.
 */
package com.alberix.huilaidian.merchant.fragments.others

import android.os.Bundle
import android.view.View

import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.viewmodels.ManualViewModel

class ManualFragment : BaseFragment() {

    // View model scoped to this fragment's own store, default factory
    private val viewModel: ManualViewModel by createViewModelLazy(ManualViewModel::class, { viewModelStore }, null)

    override fun layoutResId(): Int {
        return R.layout.manual_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init {
            setTitle("使用手册")
        }
    }
}
