package com.alberix.huilaidian.merchant.fragments.subsidieslimit

import androidx.recyclerview.widget.DiffUtil
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit

/** One row a merchant: the same merchant number is the same row; its quota figures and period are its content. */
class SubsidyLimitItemDiff : DiffUtil.ItemCallback<SubsidyLimit>() {
    override fun areItemsTheSame(oldItem: SubsidyLimit, newItem: SubsidyLimit) = oldItem.mercNo == newItem.mercNo

    override fun areContentsTheSame(oldItem: SubsidyLimit, newItem: SubsidyLimit) =
        listOf(oldItem.mercName, oldItem.limitFlag, oldItem.limitQuotaTotal, oldItem.limitQuotaUse, oldItem.limitQuotaRemain, oldItem.enjoyBeginTime, oldItem.enjoyEndTime) ==
            listOf(newItem.mercName, newItem.limitFlag, newItem.limitQuotaTotal, newItem.limitQuotaUse, newItem.limitQuotaRemain, newItem.enjoyBeginTime, newItem.enjoyEndTime)
}
