/*
 * The diff callback treats two merchants as the same item only when they are the same instance,
 * and compares their contents with equals. So a fresh list of new objects is diffed as all
 * removals and insertions.
 */
package com.alberix.huilaidian.merchant.adapter

import androidx.recyclerview.widget.DiffUtil
import com.alberix.huilaidian.merchant.apiservice.beans.MultiMerInfo

class MultiMerchantDiffCallback: DiffUtil.ItemCallback<MultiMerInfo>() {
    override fun areItemsTheSame(oldItem: MultiMerInfo, newItem: MultiMerInfo): Boolean {
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: MultiMerInfo, newItem: MultiMerInfo): Boolean {
        return oldItem == newItem
    }
}
