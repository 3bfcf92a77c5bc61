/*
 * Inflates the check-title row layout and wraps it in a holder that binds no views of its own.
 * create passes the parent only for layout parameters and leaves attaching to RecyclerView.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R

class TitleCheckViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object Factory {
        fun create(parent: ViewGroup): TitleCheckViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_settle_list_filter_check_title,
                    parent,
                    false
                )
            return TitleCheckViewHolder(view)
        }
    }

}
