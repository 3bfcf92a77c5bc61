package com.alberix.huilaidian.merchant.contract

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass
import androidx.fragment.app.activityViewModels as fragmentKtxActivityViewModels
import androidx.fragment.app.createViewModelLazy as fragmentKtxCreateViewModelLazy
import androidx.navigation.navGraphViewModels as navigationKtxNavGraphViewModels

/*
 * The androidx view model delegates, plus one step: the page learns about each view model it
 * creates (BaseFragment.onViewModelCreated / VMCreateListener), so the loading and api events
 * of that view model are shown on the page's view, now and whenever the view is created again.
 */

fun <VM : ViewModel> Fragment.createViewModelLazy(
    viewModelClass: KClass<VM>,
    storeProducer: () -> ViewModelStore,
    factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = notifyOnCreate(fragmentKtxCreateViewModelLazy(viewModelClass, storeProducer, factoryProducer))

inline fun <reified VM : ViewModel> Fragment.fragmentViewModels(
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = notifyOnCreate(viewModels<VM>(ownerProducer, factoryProducer))

inline fun <reified VM : ViewModel> Fragment.activityViewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = notifyOnCreate(fragmentKtxActivityViewModels<VM>(factoryProducer))

inline fun <reified VM : ViewModel> Fragment.navGraphViewModels(
    @IdRes navGraphId: Int,
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = notifyOnCreate(navigationKtxNavGraphViewModels<VM>(navGraphId, factoryProducer))

@PublishedApi
internal fun <VM : ViewModel> Fragment.notifyOnCreate(created: Lazy<VM>): Lazy<VM> = lazy(LazyThreadSafetyMode.NONE) {
    created.value.also { vm ->
        when (val page = this) {
            // Each view of the page, the present one and every later one, observes the events.
            is BaseFragment -> page.viewLifecycleOwnerLiveData.observe(page) { owner ->
                if (owner != null) page.onViewModelCreated(vm)
            }
            is VMCreateListener -> page.onViewModelCreated(vm)
        }
    }
}
