/*
 * Holds a merchant selector row; bind writes the name and marks the whole row as selected or not.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.base.R

class MrchItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val nameView: TextView

    init {
        // The view id comes from io.dcloud.base.R, while create inflates the layout from the app's
        // own R.
        nameView = itemView.findViewById(R.id.tv_name)
    }

    fun bind(name: String, checked: Boolean) {
        nameView.text = name
        // Selection is shown through the row's selected state, not by changing its text.
        itemView.isSelected = checked
    }

    companion object {
        fun create(parent: ViewGroup): MrchItemViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(
                com.alberix.huilaidian.merchant.R.layout.layout_dialog_merchant_selector_item,
                parent,
                false
            )
            return MrchItemViewHolder(v)
        }
    }
}
