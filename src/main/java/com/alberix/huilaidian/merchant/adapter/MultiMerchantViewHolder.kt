/*
 * Looks up the merchant row's views once, when the holder is built. If an id is missing from the
 * inflated layout, the non-null property initialiser throws instead of storing null.
 */
package com.alberix.huilaidian.merchant.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R

class MultiMerchantViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)  {
    val merName: TextView = itemView.findViewById(R.id.tvMultiMerName)
    val bgLayout: LinearLayout = itemView.findViewById(R.id.ll_adapter_bg)
    val shopTypeLayout: LinearLayout = itemView.findViewById(R.id.ll_shopListType)
    private val merCodeView: TextView = itemView.findViewById(R.id.tvMultiMerCode)
    /**
     * MultiMerchantAdapter gives this nested list a new adapter and layout manager on every bind.
     */
    val storeList: RecyclerView =  itemView.findViewById(R.id.rvMultiStore)

}
