/*
 * A ListView adapter that fills an item_withdraw_detail row with each ShowBean's title and value,
 * and shows or hides the row's divider according to isShowDivider. Each item id is its position.
 */
package com.alberix.huilaidian.merchant.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.bean.ShowBean

/** Title / value rows of a detail page in a ListView (the older screens' twin of DetailShowAdapter). */
class ShowBeanAdapter(private val context: Context?, private val items: List<ShowBean>) : android.widget.BaseAdapter() {
    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses convertView when one is offered, so every field is set again on each call. The
        // parent's context is used when no context was given.
        val view = convertView ?: LayoutInflater.from(context ?: parent.context).inflate(R.layout.item_withdraw_detail, parent, false)
        val item = items[position]
        view.findViewById<TextView>(R.id.tv_show_title).text = item.title
        view.findViewById<TextView>(R.id.tv_show_value).text = item.value
        // The ?. lets a row without a v_divider view still bind its texts.
        view.findViewById<View>(R.id.v_divider)?.visibility = if (item.isShowDivider) View.VISIBLE else View.GONE
        return view
    }
}
