package com.alberix.huilaidian.merchant.fragments.userbank

import androidx.recyclerview.widget.DiffUtil
import com.alberix.huilaidian.merchant.apiservice.user.BankCard

/** Cards are the same card by id, and unchanged when every field is equal. */
class UserBankDiff : DiffUtil.ItemCallback<BankCard>() {
    override fun areItemsTheSame(oldItem: BankCard, newItem: BankCard): Boolean = oldItem.bankCardId == newItem.bankCardId

    override fun areContentsTheSame(oldItem: BankCard, newItem: BankCard): Boolean = oldItem == newItem
}
