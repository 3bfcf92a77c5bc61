/*
 * DiffUtil item callback for SettleFlow rows, handed to SettleListAdapter's constructor; its two
 * overrides delegate to public helpers that return false for every pair, so the helpers can also
 * be called directly.
 */
package com.alberix.huilaidian.merchant.adapter

import androidx.recyclerview.widget.DiffUtil
import com.alberix.huilaidian.merchant.apiservice.settle.SettleFlow

/**
 * 结算单DIFF
 *
 */
internal class SettleFlowDiffCallback : DiffUtil.ItemCallback<SettleFlow>() {
    override fun areItemsTheSame(oldItem: SettleFlow, newItem: SettleFlow): Boolean {
        return isSameItem(oldItem, newItem)
    }

    override fun areContentsTheSame(oldItem: SettleFlow, newItem: SettleFlow): Boolean {
        return isSameContent(oldItem, newItem)
    }

    fun isSameItem(old: SettleFlow, new: SettleFlow): Boolean {
        return false
    }

    fun isSameContent(old: SettleFlow, new: SettleFlow): Boolean {
        return false
    }
}
