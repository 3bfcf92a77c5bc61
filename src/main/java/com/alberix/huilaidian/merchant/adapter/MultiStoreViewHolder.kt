/*
 * Holds the views of one multi-store list row, found by id once when the holder is built. An
 * adapter can then fill the name, code, mark and host label and switch the background, line and
 * top views without looking them up again.
 */
package com.alberix.huilaidian.merchant.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.merchant.R

/**
 * 多门店列表 ViewHolder
 */
class MultiStoreViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    val storeName: TextView = itemView.findViewById(R.id.tvMultiStoreName)
    val storeCode: TextView = itemView.findViewById(R.id.tvMultiStoreCode)
    val storeMark: TextView = itemView.findViewById(R.id.tvMultiStoreMark)
    val hostLabel: TextView = itemView.findViewById(R.id.tvMultiHostLab)
    private val storeBg: View = itemView.findViewById(R.id.llStoreBg)
    val storeBgImage: View = itemView.findViewById(R.id.imStoreBg)
    val viewLine: View = itemView.findViewById(R.id.view_line)
    val viewTop: View = itemView.findViewById(R.id.view_top)
}
