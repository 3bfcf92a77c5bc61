/*
 * Updates the empty-state view each time the paged trade list changes. It reports whether the new
 * list has no items and passes the recycler view, a no-op action and a callback that turns off
 * load-more on the refresh layout.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail
import com.alberix.huilaidian.merchant.widget.CommonEmptyListLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

internal class TradeListDataChangeListener(private val fragment: TransFlowListFragment) : ((PagedList<TradeDetail>?, PagedList<TradeDetail>?) -> Unit) {
    override fun invoke(previousList: PagedList<TradeDetail>?, currentList: PagedList<TradeDetail>?) {
        // isNullOrEmpty treats a null currentList as empty, for example before any page has
        // loaded.
        fragment.requireView().findViewById<CommonEmptyListLayout>(R.id.lineEmpty)
            .commonNoDataHandleListener(
                currentList.isNullOrEmpty(),
                fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView),
                TradeListEmptyAction,
                { fragment.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false) }
            )
    }
}

/** Nothing to do when the list has data again. */
internal object TradeListEmptyAction : () -> Unit {
    /**
     * A single shared instance, so no new object is created on each list change.
     */
    override fun invoke() = Unit
}
