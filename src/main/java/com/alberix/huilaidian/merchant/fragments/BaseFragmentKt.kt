@file:JvmName("BaseFragmentKt")

package com.alberix.huilaidian.merchant.fragments

import androidx.lifecycle.ViewModelStore
import com.alberix.huilaidian.merchant.ContainerActivity
import com.alberix.huilaidian.merchant.contract.BaseVM
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import net.welvenia.android.uikit.dialog.AlertDialogFragment

private var modifyPwdDialog: AlertDialogFragment? = null

/**
 * 将 [ContainerActivity] 的域内分离，以分离的域去获取生命周期对应的 [ViewModel] 对象。
 *
 * @param VM BaseVM的任意子类
 * @param keyProducer 该函数返回一个键值的字符串，该键值用来指定一个 [ViewModelStore] 对象。
 * @return 返回一个指定类型的 [Lazy] 对象，该对象代理 [VM] 对象的生命周期。
 */
inline fun <reified VM : BaseVM> BaseFragment.keyViewModels(noinline keyProducer: () -> String?): Lazy<VM> {
    // Throws ClassCastException if the host activity is not a ContainerActivity.
    val activity = requireActivity() as ContainerActivity
    // keyProducer runs only when the store is requested, not when this is called. It may yield
    // null.
    return createViewModelLazy(
        VM::class,
        { activity.getStoreForMerchant(keyProducer().orEmpty()) },
        { activity.defaultViewModelProviderFactory }
    )
}
