/*
 * Handles a tap on the merchant filter by opening the merchant picker, loading the merchant list
 * first when the shared ViewModel has none. With no cached list and no network it only shows a
 * toast. Otherwise it starts a load if none is running and registers a one-shot observer on
 * mrchList that opens the picker once a list arrives. In both paths the picker gets a callback
 * that calls autoRefresh on the list's SmartRefreshLayout.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import android.view.View
import androidx.lifecycle.Observer

import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.utils.NetworkUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import net.welvenia.android.uikit.toast

internal class MrchFilterClickListener(private val fragment: TransFlowListFragment) : (View) -> Unit {
    /**
     * Holds the observer still waiting for the list; a repeated tap during loading replaces it, so
     * at most one picker opens per load.
     */
    private var pendingObserver: Observer<List<MrchInfo>>? = null
    override fun invoke(it: View) {
        val mrchList = fragment.viewModel.mrchList.value
        if (mrchList == null) {
            if (NetworkUtils.isConnected(fragment.requireContext()).not()) {
                fragment.toast("网络请求失败，请检查您的网络")

            } else {
                // isLoading stops quick repeat taps from starting a second request while the first
                // is running.
                if (!fragment.viewModel.isLoading) {
                    fragment.viewModel.loadMrchList()
                }
                pendingObserver?.let { fragment.viewModel.mrchList.removeObserver(it) }
                pendingObserver = object : Observer<List<MrchInfo>> {
                    override fun onChanged(t: List<MrchInfo>) {
                        // Removed on the first emission, so later list updates do not reopen the
                        // picker.
                        fragment.viewModel.mrchList.removeObserver(this)
                        pendingObserver = null
                        fragment.dismissLoading()
                        fragment.showMrchSelectableDialog(t) {
                            (fragment.requireView()
                                .findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                                ?: null)?.autoRefresh()
                        }
                    }

                }.also { fragment.viewModel.mrchList.observe(fragment.viewLifecycleOwner, it) }
            }
        } else {
            fragment.showMrchSelectableDialog(mrchList) {
                (fragment.requireView()
                    .findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    ?: null)?.autoRefresh()
            }
        }
    }
}
