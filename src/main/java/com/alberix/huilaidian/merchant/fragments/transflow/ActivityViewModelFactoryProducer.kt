/*
 * Hands a fragment the default ViewModel factory of its host activity, so shared ViewModels are
 * created the way the activity would create them.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import androidx.lifecycle.ViewModelProvider

import com.alberix.huilaidian.merchant.contract.BaseFragment

/**
 * @package: com.alberix.huilaidian.merchant.fragments.transflow
 * @desc:跨页面共享ViewModel的[ViewModelProvider.Factory]
 **/
public class ActivityViewModelFactoryProducer(private val fragment: BaseFragment) : () -> ViewModelProvider.Factory {
    /**
     * requireActivity throws IllegalStateException if the fragment is not attached when this runs.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
