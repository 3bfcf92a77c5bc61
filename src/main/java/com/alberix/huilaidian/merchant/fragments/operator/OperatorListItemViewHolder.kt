/*
 * Looks up a row's views once, when the holder is created. Each lookup is nullable, so a layout
 * without that id yields null and the adapter's safe calls skip it.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.merchant.R

class OperatorListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvName: TextView? = itemView.findViewById(R.id.tvName)
    val tvNo: TextView? = itemView.findViewById(R.id.tvNo)
    val tvStore: TextView? = itemView.findViewById(R.id.tvStore)
    val btnMenus: View? = itemView.findViewById(R.id.btnMenus)
}
