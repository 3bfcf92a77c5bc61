/*
 * Observes the paged trade list. When a new list arrives, it ends the pull-to-refresh animation,
 * hands the list to the fragment's adapter and logs a refresh event with the filter's status and
 * the fragment's comeInDuration.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.annotation.TransStatusAnnotation
import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.TransFlowListViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 刷新列表观察者实现
 */
class RefreshFlowObserver<T>(
    private val fragment: TransFlowListFragment,
    private val filterData: TransFlowListViewModel.FlowFilterData?
) : Observer<T> {

    override fun onChanged(t: T) {
        (t as PagedList<TradeDetail>?).let {
            // The !! throws if the fragment's view is already gone when the list arrives.
            val smartRefreshLayout = fragment.view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            // Ends the refresh indicator after a 500 ms delay.
            smartRefreshLayout?.finishRefresh(500)
            // let is called without a null check, so a null list is submitted to the adapter as
            // well.
            fragment.mAdapter.submitList(it)
            trackEvent("refreshTradeStateEvent") {
                put("action_result", "刷新成功")
                // With no filter data, null is passed to create, and the status field gets
                // whatever desc that yields.
                put("state_result", TransStatusAnnotation.create(filterData?.transStatus)?.desc)
                put("fail_reason", "")
                put("duration", fragment.comeInDuration)
            }
        }
    }
}
