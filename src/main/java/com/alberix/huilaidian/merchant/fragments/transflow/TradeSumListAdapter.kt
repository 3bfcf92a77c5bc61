/*
 * Paged adapter that shows TradeSum items through TradeSumViewHolder, diffed by TradeSumItemDiff.
 * It forwards item clicks and list swaps to two replaceable function fields whose defaults do
 * nothing.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import android.view.ViewGroup

import androidx.paging.PagedList
import androidx.paging.PagedListAdapter

import com.alberix.huilaidian.merchant.apiservice.transflow.TradeSum
import com.alberix.huilaidian.merchant.contract.onClick

class TradeSumListAdapter : PagedListAdapter<TradeSum, TradeSumViewHolder>(TradeSumItemDiff()) {

    var onItemClickListener: (TradeSum?) -> Unit = {}
    var onCurrentListChangedListener: (PagedList<TradeSum>?, PagedList<TradeSum>?) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TradeSumViewHolder {
        return TradeSumViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: TradeSumViewHolder, position: Int) {
        val tradeSum = getItem(position)
        holder.bindView(tradeSum)
        // The click lambda captures the item fetched at bind time, which is null for placeholders.
        holder.itemView.onClick {
            onItemClickListener(tradeSum)
        }
    }

    override fun getItemId(position: Int): Long {
        // Ids come from the item's hashCode, or -1 for unloaded positions; RecyclerView reads them
        // only when stable ids are enabled.
        return getItem(position)?.hashCode()?.toLong() ?: -1L
    }

    override fun onCurrentListChanged(previousList: PagedList<TradeSum>?, currentList: PagedList<TradeSum>?) {
        // super runs first, so the listener sees the adapter already switched to the new list.
        super.onCurrentListChanged(previousList, currentList)
        onCurrentListChangedListener(previousList, currentList)
    }
}
