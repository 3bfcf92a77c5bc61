/*
 * Shows paged trade records in a list, using ItemDiff to compare pages and binding each
 * TradeDetail into a TradeItemHolder. Row taps and list swaps are forwarded to lambdas the caller
 * sets. Both lambdas default to no-ops, and a listener assigned after a list is submitted does not
 * see the earlier changes.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail
import com.alberix.huilaidian.merchant.contract.onClick

class TransFlowListAdapter: PagedListAdapter<TradeDetail, TradeItemHolder>(ItemDiff()) {

    var onItemClickListener: (TradeDetail) -> Unit = {}

    var onCurrentListChangedListener: (PagedList<TradeDetail>?,PagedList<TradeDetail>?) -> Unit = { _,_ ->

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TradeItemHolder = TradeItemHolder.create(parent)

    /**
     * A position whose item is not loaded yet gives a null item and therefore the id -1.
     */
    override fun getItemId(position: Int): Long {
        //使用item的hashcode来作为position对应的item的id
        return getItem(position)?.hashCode()?.toLong() ?: -1
    }

    override fun onCurrentListChanged(previousList: PagedList<TradeDetail>?, currentList: PagedList<TradeDetail>?) {
        // The superclass runs its own handling of the new list first, and only then does the
        // external listener see the previous and current lists.
        super.onCurrentListChanged(previousList, currentList)
        onCurrentListChangedListener(previousList,currentList)
    }

    override fun onBindViewHolder(holder: TradeItemHolder, position: Int) {
        // Items that are not loaded yet come back null and are skipped.
        getItem(position)?.also {
            holder.updatePayTypeDisplay(it.payType)
            holder.updateTransTypeAndTransAmtDisplay(it)
            holder.updateTransTimeDisplay(it.transTime)
            holder.updateTransTypeDisplay(it.transStatus)
            holder.updateTransRemark(it.transRemark)
            // The click handler is set again on every bind so that a tap on a reused view delivers
            // the item currently bound to it.
            holder.itemView.onClick { _ -> onItemClickListener(it) }
        }
    }
}
