package com.alberix.huilaidian.merchant.fragments.home

import androidx.recyclerview.widget.DiffUtil
import com.alberix.huilaidian.merchant.apiservice.home.HomeWaterList

/**
 * Rows are the same trade when their tradeWaterId matches, and unchanged when all fields match.
 */
class HomeWaterListItemDiff : DiffUtil.ItemCallback<HomeWaterList>() {
    override fun areItemsTheSame(oldItem: HomeWaterList, newItem: HomeWaterList): Boolean =
        oldItem.tradeWaterId == newItem.tradeWaterId

    override fun areContentsTheSame(oldItem: HomeWaterList, newItem: HomeWaterList): Boolean =
        oldItem == newItem
}
