/*
 * Shows a list of merchant and store pairs, each row with two names, a delete button and a divider
 * that is hidden on the last row. Lists go through mHelper, whose StoreListUpdateCallback forwards
 * each change to this adapter and also sends a divider payload to rows next to an insert, removal
 * or move. The payload bind then refreshes only that divider when a row becomes or stops being
 * last. Delete clicks reach the lambda set through setOnItemDeleteListener.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.ListAdapter

import com.alberix.huilaidian.merchant.R
import com.newland.satrpos.starposmanager.model.MerchantDetailBean

class StoreLinkItemAdapter: ListAdapter<MerchantDetailBean, StoreLinkViewHolder>(StoreLinkItemDiff()) {
    /**
     * Item count and lookups all read this differ's current list; a list given to submitList is
     * diffed against it in the background and applied through StoreListUpdateCallback.
     */
    private val mHelper = AsyncListDiffer(StoreListUpdateCallback(this),
        AsyncDifferConfig.Builder(StoreLinkItemDiff()).build())

    public override fun submitList(list: List<MerchantDetailBean>?) = mHelper.submitList(list)

    /**
     * A position out of range gives null instead of throwing, and the full bind then leaves the
     * row as it was.
     */
    override fun getItem(position: Int): MerchantDetailBean? = mHelper.currentList.getOrNull(position)

    override fun getItemCount(): Int = mHelper.currentList.size

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): StoreLinkViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_layout_operator_store_link_item, parent, false)
        return StoreLinkViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: StoreLinkViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // Partial update: only refresh the divider of this item
            val tail = payloads[0]
            if (tail == PAYLOAD_DIVIDER) {
                // Checks the holder's current position, so with 3 items the holder at 2 hides its
                // divider; any other non-empty payload leaves the row unchanged.
                if (holder.adapterPosition + 1 == itemCount)
                    holder.ivDivider?.visibility = View.GONE
                else
                    holder.ivDivider?.visibility = View.VISIBLE
            }
        } else super.onBindViewHolder(holder, position, payloads)
    }

    override fun onBindViewHolder(holder: StoreLinkViewHolder, position: Int) {
        getItem(position)?.let {
            // With 3 items, position 2 is last (2 + 1 == 3) and hides its divider, while 0 and 1
            // show it.
            if (position + 1 == itemCount) {
                holder.ivDivider?.visibility = View.GONE
            } else {
                holder.ivDivider?.visibility = View.VISIBLE
            }
            holder.tvMrchName?.text = it.mrch_name
            holder.tvStoreName?.text = it.stoe_nm
            holder.btnDelete?.visibility = View.VISIBLE
            // The position is read at click time, so earlier removals are counted, but the item is
            // the one captured at bind.
            holder.btnDelete?.setOnClickListener { _ -> mDeleteListener(holder.adapterPosition, it) }
        }
    }

    /**
     * Does nothing until a listener is set, so clicks before then are ignored.
     */
    internal var mDeleteListener:(Int, MerchantDetailBean) -> Unit = { _, _ -> }

    fun setOnItemDeleteListener(listener:(Int, MerchantDetailBean) -> Unit) {
        mDeleteListener = listener
    }

    /** The older add screen's names for [setOnItemDeleteListener] and [submitList]. */
    fun setOnRemoveListener(listener: (Int, MerchantDetailBean) -> Unit) = setOnItemDeleteListener(listener)

    fun setItems(list: List<MerchantDetailBean>) = submitList(list)

    companion object {
        // Sent by StoreListUpdateCallback and matched by equality in the payload bind.
        const val PAYLOAD_DIVIDER = "divider"
    }
}
