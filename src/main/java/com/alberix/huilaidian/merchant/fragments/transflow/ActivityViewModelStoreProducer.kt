/*
 * Gives a fragment its host activity's ViewModelStore, so screens in the same activity get the
 * same ViewModel instances.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import androidx.lifecycle.ViewModelStore

import com.alberix.huilaidian.merchant.contract.BaseFragment

/**
 * @package: com.alberix.huilaidian.merchant.fragments.transflow
 * @desc:跨页面共享ViewModel的[ViewModelStore]
 **/
class ActivityViewModelStoreProducer(private val fragment: BaseFragment) : () -> ViewModelStore {
    /**
     * Read on each call, so the fragment must be attached at that moment.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
