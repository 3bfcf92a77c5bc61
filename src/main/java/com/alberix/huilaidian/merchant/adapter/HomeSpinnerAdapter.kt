/*
 * Fills a dropdown whose rows each pair a name with an icon, and reuses recycled row views.
 * getView hides the first row's layout and pads the second row. It also pads the last row and
 * hides its divider line. Then it fills the text and the icon, indexing both arrays modulo their
 * sizes.
 */
package com.alberix.huilaidian.merchant.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.alberix.huilaidian.merchant.R

class HomeSpinnerAdapter(var context: Context?, var mName: Array<String>?, var mResId: IntArray) : BaseAdapter() {
    override fun getCount(): Int {
        // Without names the count falls back to 3 rows, shown with icons and no text.
        return mName?.size ?: 3
    }

    /**
     * There is no item object, so row data comes only from the name and icon arrays.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(parent?.context).inflate(R.layout.home_spinner_list, null)
        }
        //转换view
        val tvName = convertView?.findViewById<TextView>(R.id.tvSpName)
        val viewImg = convertView?.findViewById<ImageView>(R.id.imSpSrc)
        val viewLayout = convertView?.findViewById<View>(R.id.llHomeSpinner)
        val viewLine = convertView?.findViewById<View>(R.id.viewLine3)
        // Row 0 still counts as a row, but its layout is collapsed.
        if (position == 0) {
            viewLayout?.visibility = View.GONE
        } else {
            viewLayout?.visibility = View.VISIBLE
        }
        if (position == 1) {
            viewLayout?.setPadding(0,4,0,0)
        }
        // With three names, row 2 is the last row. It gets the bottom padding and loses its
        // divider. Row 3 gets the same treatment whatever the count.
        if (mName?.size == 3) {
            if (position == 2) {
                viewLine?.visibility = View.GONE
                viewLayout?.setPadding(0,0,0,2)
            }
        }
        if (position == 3) {
            viewLine?.visibility = View.GONE
            viewLayout?.setPadding(0,0,0,2)
        }
        //给view设置数据
        tvName?.run {
            // Positions wrap, so with three names position 4 shows name 1 (4 % 3).
            text = mName?.let { it[position % it.size] }
        }
        viewImg?.run {
            setImageResource(mResId.get(position % mResId.size))
        }
        return convertView
    }
}
