package com.alberix.huilaidian.merchant.fragments.transflow

import androidx.recyclerview.widget.DiffUtil
import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeSum

/** A trade is known by its number. */
class ItemDiff : DiffUtil.ItemCallback<TradeDetail>() {
    override fun areItemsTheSame(oldItem: TradeDetail, newItem: TradeDetail) = oldItem.payNo == newItem.payNo

    override fun areContentsTheSame(oldItem: TradeDetail, newItem: TradeDetail) = oldItem == newItem
}

/** A merchant's sum is known by the merchant's number. */
class TradeSumItemDiff : DiffUtil.ItemCallback<TradeSum>() {
    override fun areItemsTheSame(oldItem: TradeSum, newItem: TradeSum) = oldItem.mercNo == newItem.mercNo

    override fun areContentsTheSame(oldItem: TradeSum, newItem: TradeSum) = oldItem == newItem
}
