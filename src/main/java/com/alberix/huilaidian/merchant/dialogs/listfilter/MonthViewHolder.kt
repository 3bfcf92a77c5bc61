/*
 * Holds a row that shows a Calendar as a year and a month, formatted with one pattern shared
 * through the companion object.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MonthViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Null when the inflated layout has no tv_month view, in which case showMonth sets no text.
     */
    private val monthText: TextView?

    init {
        monthText = itemView.findViewById(R.id.tv_month)
    }

    fun showMonth(time: Calendar) {
        try {
            // Any exception while formatting is caught, and the row keeps its previous text.
            monthText?.text = dateFormat.format(time.time)
        } catch (e: Exception) {
        }
    }

    companion object {
        fun create(parent: ViewGroup): MonthViewHolder {
            val v =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_settle_list_filter_month, parent, false)
            return MonthViewHolder(v)
        }

        /**
         * Locale.ENGLISH keeps the digits ASCII; the output is a four-digit year, a hyphen and a
         * two-digit month.
         */
        private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
    }
}
