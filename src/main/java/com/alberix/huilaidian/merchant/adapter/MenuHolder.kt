/*
 * Fills a menu cell whose item view must itself be a TextView; otherwise the cast in init throws
 * ClassCastException. Binding puts the menu's drawable above the title and applies a fixed text
 * size, colour, drawable gap, top padding and horizontal centring.
 */
package com.alberix.huilaidian.merchant.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.entities.IconMenu

class MenuHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val context: Context
    private val menuTitle: TextView

    init {
        menuTitle = itemView as TextView
        context = itemView.getContext()
    }

    fun bindMenu(menu: IconMenu) {
        // The arguments are start, top, end and bottom, and 0 means no drawable, so only the top
        // slot gets menu.resId.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(menuTitle, 0, menu.resId, 0, 0)
        val displayMetrics = context.resources.displayMetrics
        // 8dp is converted to pixels with the screen density, then truncated; at density 3 this
        // gives 24px.
        var drawablePadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            displayMetrics
        ).toInt()
        menuTitle.compoundDrawablePadding = drawablePadding
        menuTitle.text = menu.title
        // This setter takes the value in sp units.
        menuTitle.textSize = 12F
        menuTitle.setTextColor(Color.parseColor("#333333"))
        var paddingTop = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            22f,
            displayMetrics
        ).toInt()
        // Only the top padding is replaced; the other three sides keep the values from the layout.
        menuTitle.setPadding(menuTitle.paddingLeft,paddingTop,menuTitle.paddingRight,menuTitle.paddingBottom)
        menuTitle.gravity = Gravity.CENTER_HORIZONTAL
    }

}
