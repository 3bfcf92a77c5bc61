/*
 * Represents one trade-sum row. create inflates the row layout into a new holder, which keeps its
 * three TextViews, and bindView writes a TradeSum's merchant name, formatted amount and count into
 * them.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeSum
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan

class TradeSumViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val tvMerchantName: TextView = view.findViewById(R.id.tvMerchantName)
    private val tvTradeAmt: TextView = view.findViewById(R.id.tvTradeAmt)
    private val tvTradeNum: TextView = view.findViewById(R.id.tvTradeNum)


    /**
     * A null item leaves the text that the recycled row showed before, and an empty or null count
     * is shown as "0".
     */
    fun bindView(item: TradeSum?) {
        if (item != null) {
            tvMerchantName.text = item.mercName
            tvTradeAmt.text = item.tradeAmt.yuan2formatYuan()
            tvTradeNum.text = if (item.tradeNum.isNullOrEmpty()) "0" else item.tradeNum
        }
    }

    companion object {
        fun create(parent: ViewGroup): TradeSumViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView adds the row view itself.
            val view = layoutInflater.inflate(R.layout.adapter_trade_sum, parent, false)
            return TradeSumViewHolder(view)
        }
    }
}
