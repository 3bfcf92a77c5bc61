/*
 * Binds a RecyclerView row that only shows a title. The factory inflates the row layout without
 * attaching it to the parent. bind sets the text, and if the layout has no text view, nothing
 * happens.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.merchant.R

class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object factory {
        fun create(parent: ViewGroup): TitleViewHolder {
            return TitleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_settle_list_filter_title, parent, false)
            )
        }
    }

    private val titleView: TextView? = itemView.findViewById(R.id.tv_text)

    fun bind(title: String) {
        titleView?.text = title
    }

}
