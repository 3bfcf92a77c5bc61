/*
 * Holds one grid cell inflated from the filter grid item layout. Its name TextView is looked up
 * once at construction and handed to SelectableGridAdapter to fill.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R as MerchantR
import io.dcloud.base.R

class SelectableGridItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The id comes from the io.dcloud.base R class, while the layout comes from the merchant
     * module's R.
     */
    private val nameView: TextView = itemView.findViewById(R.id.tv_name)

    fun getNameView(): TextView {
        return nameView
    }

    companion object {
        fun create(parent: ViewGroup): SelectableGridItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(MerchantR.layout.layout_filter_grid_dialog_item, parent, false)
            return SelectableGridItemViewHolder(view)
        }
    }
}
