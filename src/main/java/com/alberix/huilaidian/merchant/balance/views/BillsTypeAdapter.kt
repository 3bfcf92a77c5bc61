/*
 * Serves the bill-type cells: each is a CheckedTextView showing the item's toString, and its
 * checked state, text color and background all follow whether its position is in checkedPositions.
 */
package com.alberix.huilaidian.merchant.balance.views

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView

/** The bill types of [BillsTypeGroup], one cell each; the cells at [checkedPositions] show checked. */
class BillsTypeAdapter(private val context: Context, private val items: List<Any>) : BaseAdapter() {
    /**
     * Callers edit this list directly; nothing here redraws, so call notifyDataSetChanged after a
     * change.
     */
    val checkedPositions = mutableListOf<Int>()

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses convertView only when it is a CheckedTextView; gravity and padding are set only
        // on new cells.
        val cell = convertView as? CheckedTextView ?: CheckedTextView(context).apply {
            gravity = Gravity.CENTER
            // Padding is in pixels, not dp, so it varies with screen density.
            setPadding(0, 24, 0, 24)
        }
        val checked = position in checkedPositions
        cell.text = items[position].toString()
        cell.isChecked = checked
        cell.setTextColor(if (checked) Color.WHITE else Color.parseColor("#333333"))
        cell.setBackgroundColor(Color.parseColor(if (checked) "#5691F5" else "#F2F2F2"))
        return cell
    }
}
