/*
 * Wraps the radio-title row. The adapter sets the title text through setTitle and uses the radio
 * group directly to check a button and attach its own change listener.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R

class TitleRadioViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Public so the adapter can detach, check and reattach listeners. rb_inner and rb_out are the
     * ids it checks against.
     */
    val radioGroup = itemView.findViewById<RadioGroup>(R.id.rg)
    private val innerRadio = itemView.findViewById<RadioButton>(R.id.rb_inner)
    private val outerRadio = itemView.findViewById<RadioButton>(R.id.rb_out)
    private val titleView = itemView.findViewById<TextView>(R.id.tv_title)

    fun setTitle(title: String) {
        titleView.text = title
    }

    companion object Factory {
        fun create(parent: ViewGroup): TitleRadioViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_settle_list_filter_radio_title,
                    parent,
                    false
                )
            return TitleRadioViewHolder(view)
        }
    }


}
