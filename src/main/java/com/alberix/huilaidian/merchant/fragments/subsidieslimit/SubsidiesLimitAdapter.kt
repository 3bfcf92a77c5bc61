/*
 * Binds paged SubsidyLimit items to view holders and forwards row taps to a single replaceable
 * listener, which does nothing until setOnItemClickListener sets one.
 */
package com.alberix.huilaidian.merchant.fragments.subsidieslimit

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit
import net.welvenia.android.uikit.onClick

class SubsidiesLimitAdapter : PagedListAdapter<SubsidyLimit, SubsidiesLimitViewHolder>(SubsidyLimitItemDiff()) {

    private var mItemClickListener: (SubsidyLimit) -> Unit = {}

    fun setOnItemClickListener(listener: (SubsidyLimit) -> Unit) {
        mItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubsidiesLimitViewHolder {
        return SubsidiesLimitViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: SubsidiesLimitViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindView(item)
        // A paged list can hold null placeholders, so a tap on one passes a new default
        // SubsidyLimit rather than null.
        holder.itemView.onClick {
            mItemClickListener.invoke(item ?: SubsidyLimit())
        }
    }

}
