package com.alberix.huilaidian.merchant.fragments.operator

import androidx.recyclerview.widget.DiffUtil
import com.alberix.huilaidian.merchant.apiservice.operator.Operator

/** Rows of the staff list: the same staff member by account (operateNo), unchanged when all fields match. */
class ItemCallback : DiffUtil.ItemCallback<Operator>() {
    override fun areItemsTheSame(oldItem: Operator, newItem: Operator): Boolean = oldItem.operateNo == newItem.operateNo

    override fun areContentsTheSame(oldItem: Operator, newItem: Operator): Boolean = oldItem == newItem
}
