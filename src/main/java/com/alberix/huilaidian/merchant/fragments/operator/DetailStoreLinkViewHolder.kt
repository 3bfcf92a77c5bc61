/*
 * Holds the two text views of a store link row. Both lookups are nullable, so a layout without one
 * of these ids gives null, and the adapter calls them with ?.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R

class DetailStoreLinkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvStoreName: TextView? = itemView.findViewById(R.id.tv_store_name)
    val tvMrchName: TextView? = itemView.findViewById(R.id.tv_mrch_name)
}
