/*
 * Holds list rows in a shared mutable list and lets subclasses supply the row views. The list
 * counts zero rows while data is null. upData replaces the contents, addData appends and
 * removeAllData empties the list, and each one then calls notifyDataSetChanged so the list view
 * redraws.
 */
package com.alberix.huilaidian.merchant.adapter

import android.content.Context
import android.widget.BaseAdapter

abstract class AbstractBaseAdapter<T>(var mContext: Context?, var data: MutableList<T>?) : BaseAdapter() {
    override fun getCount(): Int {
        return data?.size ?: 0
    }

    override fun getItem(position: Int): T? {
        return data!!.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A null tList leaves both the data and the view untouched.
     */
    fun upData(tList: List<T>?) {
        tList?.apply {
            data?.clear()
            data?.addAll(this)
            notifyDataSetChanged()
        }
    }

    fun addData(tList: List<T>?) {
        tList?.apply {
            data?.addAll(this)
            notifyDataSetChanged()
        }
    }
    fun removeAllData(){
        data?.clear()
        notifyDataSetChanged()

    }

}
