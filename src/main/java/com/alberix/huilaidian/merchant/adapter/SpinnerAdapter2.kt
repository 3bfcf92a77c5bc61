/*
 * Supplies spinner rows that pair a name and an icon taken from two parallel arrays, styling each
 * row by its position. The first row's content is hidden and the second gets top padding. The last
 * row of a three-name list, and the fourth row in any case, loses its divider line and gets bottom
 * padding.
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

class SpinnerAdapter2(
    private val context: Context?,
    private val mName: Array<String>?,
    private val mResId: IntArray
) : BaseAdapter() {

    override fun getCount(): Int {
        // With no names array the count falls back to 3, and those rows then show icons with no
        // text.
        return mName?.size ?: 3
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup?): View? {
        // A recycled convertView is reused as is; a new row is inflated without a parent, so the
        // root's layout params from XML are not applied.
        val view = convertView ?: LayoutInflater.from(viewGroup?.context)
            .inflate(R.layout.home_spinner_list, null)
        val tvSpName = view?.findViewById<TextView>(R.id.tvSpName)
        val imSpSrc = view?.findViewById<ImageView>(R.id.imSpSrc)
        val llHomeSpinner = view?.findViewById<View>(R.id.llHomeSpinner)
        val viewLine3 = view?.findViewById<View>(R.id.viewLine3)
        if(position==0){
            llHomeSpinner?.visibility = View.GONE
        }else{
            llHomeSpinner?.visibility = View.VISIBLE
        }
        if(position==1){
            // setPadding takes pixels, so these offsets don't scale with screen density.
            llHomeSpinner?.setPadding(0,4,0,0)
        }
        if (mName?.size == 3 && position == 2) {
            //如果只有3个选项，那么最后一项则不再显示线
            viewLine3?.visibility = View.GONE
            llHomeSpinner?.setPadding(0,0,0,2)
        }

        if (position == 3) {
            //第4项不再显示线
            viewLine3?.visibility = View.GONE
            llHomeSpinner?.setPadding(0,0,0,2)
        }

        tvSpName?.apply {
            // The index wraps by array size, so shorter arrays repeat instead of overflowing; with
            // 2 icons, position 3 uses icon 3 % 2 = 1.
            text = mName?.let { it[position % it.size] }
        }

        imSpSrc?.apply {
            setImageResource(mResId[position % mResId.size])
        }

        return view
    }
}
