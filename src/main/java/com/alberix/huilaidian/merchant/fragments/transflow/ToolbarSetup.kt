/*
 * Sets the transaction-flow toolbar title and a filter icon whose tap opens the filter dialog. If
 * the merchant list is not loaded yet, the tap starts a load unless one is running. It then
 * registers a one-shot observer that hides the loading indicator and opens the dialog when the
 * list arrives. Without a network, the tap only shows a toast.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import androidx.lifecycle.Observer
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.utils.NetworkUtils
import com.alberix.huilaidian.merchant.utils.ToolbarParams
import com.alberix.huilaidian.merchant.utils.show
import net.welvenia.android.uikit.toast

/**
 * 顶部栏配置
 */
class ToolbarSetup(private val fragment: TransFlowListFragment) : (ToolbarParams) -> Unit {

    /**
     * Holds the one observer waiting for the merchant list, so a repeated tap can replace it
     * instead of adding a second one.
     */
    private var pendingObserver: Observer<Any?>? = null

    override fun invoke(params: ToolbarParams) {
        params.apply {
            title = "流水查询"
            rightActionIcon = R.drawable.icon_toolbar_filter
            rightActionListener = {
                if (fragment.viewModel.mrchList.value == null) {

                    val context = fragment.requireContext()
                    if (NetworkUtils.isConnected(context)) {
                        if (!fragment.viewModel.isLoading) {
                            fragment.viewModel.loadMrchList()
                        }
                        // Drops the earlier waiting observer so several taps still open only one
                        // dialog.
                        pendingObserver?.let { fragment.viewModel.mrchList.removeObserver(it) }
                        val observer = object : Observer<Any?> {
                            override fun onChanged(value: Any?) {
                                // Removes itself on the first change so the dialog opens once per
                                // tap.
                                fragment.viewModel.mrchList.removeObserver(this)
                                pendingObserver = null
                                fragment.dismissLoading()
                                TransFlowFilterDialogFragment(fragment, fragment.defaultViewModelProviderFactory).show(fragment)
                            }
                        }
                        pendingObserver = observer
                        // Bound to the view lifecycle, so the observer is dropped if the view is
                        // destroyed before the list arrives.
                        fragment.viewModel.mrchList.observe(fragment.viewLifecycleOwner, observer)
                    } else {
                        fragment.toast("网络请求失败，请检查您的网络")

                    }
                } else {
                    TransFlowFilterDialogFragment(fragment, fragment.defaultViewModelProviderFactory).show(fragment)

                }
            }
        }
    }
}
