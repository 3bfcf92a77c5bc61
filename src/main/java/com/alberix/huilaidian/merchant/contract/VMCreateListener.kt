package com.alberix.huilaidian.merchant.contract

import androidx.lifecycle.ViewModel

/**
 * A page that is told when one of its view models is created (see [fragmentViewModels]); a dialog
 * implements it to hand the view model on to its parent [BaseFragment].
 */
interface VMCreateListener {
    fun <T : ViewModel> onViewModelCreated(vm: T)
}
