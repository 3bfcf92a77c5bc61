/*
 * Pages HomeWaterList records into a RecyclerView, with HomeWaterListItemDiff deciding item
 * identity and content changes. Clicks and list swaps are forwarded through two replaceable lambda
 * properties, both no-ops by default.
 */
package com.alberix.huilaidian.merchant.fragments.home

import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import com.alberix.huilaidian.merchant.apiservice.home.HomeWaterList
import com.alberix.huilaidian.merchant.contract.onClick

class HomeWaterListAdapter:PagedListAdapter<HomeWaterList,HomeWaterListViewHolder>(HomeWaterListItemDiff()){

    var onItemClickListener: ((HomeWaterList?) -> Unit) = {}

    var onCurrentListChangedListener :((PagedList<HomeWaterList>?, PagedList<HomeWaterList>?) -> Unit) =
        { _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeWaterListViewHolder= HomeWaterListViewHolder.create(parent)

    override fun onBindViewHolder(holder: HomeWaterListViewHolder, position: Int) {
        // getItem can return null for a placeholder; the holder then binds nothing and the click
        // passes null.
        val item = getItem(position)
        holder.bindView(item)
        holder.itemView.onClick {
            onItemClickListener(item)
        }
    }

    override fun onCurrentListChanged(
        previousList: PagedList<HomeWaterList>?,
        currentList: PagedList<HomeWaterList>?
    ) {
        super.onCurrentListChanged(previousList, currentList)
        onCurrentListChangedListener.invoke(previousList, currentList)

    }

    override fun getItemId(position: Int): Long {
        // RecyclerView uses this id only when stable ids are enabled. A null placeholder gets -1.
        return getItem(position)?.hashCode()?.toLong() ?: -1L
    }

}
