/*
 * Wraps the inflated filter input layout and exposes its EditText, so the adapter can set input
 * type, text and hint.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R

/**
 * 输入框
 */
class InputViewHolder(view: View) : RecyclerView.ViewHolder(view)
{
    companion object {
        fun create(parent: ViewGroup) : InputViewHolder
        {
            return InputViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_operator_list_filter_edit, parent, false))
        }
    }

    /**
     * Looked up once at construction; the non-null type makes construction throw if the layout has
     * no view with this id.
     */
    val editText: EditText = itemView.findViewById(R.id.input)

    fun setHint(value: String)
    {
        editText.hint=value
    }
}
