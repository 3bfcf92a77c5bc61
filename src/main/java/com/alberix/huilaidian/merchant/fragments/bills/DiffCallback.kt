package com.alberix.huilaidian.merchant.fragments.bills

import androidx.recyclerview.widget.DiffUtil
import com.alberix.huilaidian.merchant.apiservice.bills.TransBill

/** One bill per date. */
class DiffCallback : DiffUtil.ItemCallback<TransBill>() {
    /**
     * Bills count as the same row when billDate matches, so two bills of one date in one list
     * would be taken for one row.
     */
    override fun areItemsTheSame(oldItem: TransBill, newItem: TransBill) = oldItem.billDate == newItem.billDate

    override fun areContentsTheSame(oldItem: TransBill, newItem: TransBill) = oldItem == newItem
}
