/*
 * Finds its title, button and row container once at construction; the setters return the dialog
 * and write straight into those views, so they work before or after show. Each setItems call
 * replaces every row, inflating one item_device_list_dialog row per (name, value) pair.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.alberix.huilaidian.merchant.R

/** A dialog listing rows of (name, value), with a title and one closing button (devices bound per type). */
class DeviceListDialog(context: Context) : Dialog(context) {
    private val title: TextView
    private val button: TextView
    private val rows: LinearLayout

    init {
        setContentView(R.layout.dialog_device_list)
        title = findViewById(R.id.tvTitle)
        button = findViewById(R.id.btnConfirm)
        rows = findViewById(R.id.lineItems)
        button.setOnClickListener { dismiss() }
    }

    fun setTitleText(text: CharSequence) = apply { title.text = text }

    fun setButtonText(text: CharSequence) = apply { button.text = text }

    fun setItems(items: List<Pair<String, CharSequence>>) = apply {
        // Clears earlier rows so a second call doesn't stack them; an empty list leaves the dialog
        // with no rows.
        rows.removeAllViews()
        items.forEach { (name, value) ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_device_list_dialog, rows, false)
            row.findViewById<TextView>(R.id.tvName).text = name
            row.findViewById<TextView>(R.id.tvValue).text = value
            rows.addView(row)
        }
    }
}
