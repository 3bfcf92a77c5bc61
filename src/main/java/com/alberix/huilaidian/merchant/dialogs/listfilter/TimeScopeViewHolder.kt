/*
 * Holds the row that shows a start and end time as text. The adapter fills the two TextViews and
 * attaches click handlers to them to open pickers.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.utils.toFormatString
import java.util.Calendar

class TimeScopeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val startView = itemView.findViewById<TextView>(R.id.tvStart)

    val endView = itemView.findViewById<TextView>(R.id.tvEnd)

    /**
     * A null time clears the text to an empty string, and the safe call skips a view missing from
     * the layout. Times show to the minute.
     */
    fun setStartText(time: Calendar?) {
        startView?.text = time?.toFormatString("yyyy-MM-dd HH:mm") ?: ""
    }

    fun setEndText(time: Calendar?) {
        endView?.text = time?.toFormatString("yyyy-MM-dd HH:mm") ?: ""
    }

    companion object Factory {
        /**
         * Inflates without attaching to the parent, because RecyclerView adds the view itself.
         */
        fun create(parent: ViewGroup): TimeScopeViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_item_time_scope,
                parent,
                false
            )
            return TimeScopeViewHolder(view)
        }
    }
}
