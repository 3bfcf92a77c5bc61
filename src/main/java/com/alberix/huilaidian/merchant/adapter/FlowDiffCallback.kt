/*
 * Compares settlement flow items for DiffUtil. It reports every pair as different in both identity
 * and content, so no item is ever matched as unchanged.
 */
package com.alberix.huilaidian.merchant.adapter

import androidx.recyclerview.widget.DiffUtil
import com.alberix.huilaidian.merchant.apiservice.settle.SettleFlow

private class FlowDiffCallback : DiffUtil.ItemCallback<SettleFlow>() {

    override fun areItemsTheSame(oldItem: SettleFlow, newItem: SettleFlow): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: SettleFlow, newItem: SettleFlow): Boolean {
        return false
    }

}
