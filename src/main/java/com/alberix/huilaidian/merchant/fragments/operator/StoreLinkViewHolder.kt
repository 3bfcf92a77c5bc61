/*
 * Looks up the four views of one row once per holder; each field is nullable, so a missing id
 * leaves it null and the adapter's safe calls skip it.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.merchant.R

class StoreLinkViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val tvMrchName: TextView? = itemView.findViewById(R.id.tvMrchName)
    val tvStoreName: TextView? = itemView.findViewById(R.id.tvStoreName)
    val btnDelete: View? = itemView.findViewById(R.id.btnDelete)
    val ivDivider: View? = itemView.findViewById(R.id.ivDivider)
}
