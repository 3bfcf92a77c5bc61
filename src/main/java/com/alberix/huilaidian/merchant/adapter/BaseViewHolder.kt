/*
 * Wraps one inflated row view and caches child lookups by id in a SparseArray, so rebinding
 * searches the view tree only once per id. create inflates a row layout for a new holder, and
 * setText2 builds on getView.
 */
package com.alberix.huilaidian.merchant.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 *
 * 将一些常用的方法进行封装
 * 例如 setText
 *
 * */
class BaseViewHolder(private val mConvertView: View) : RecyclerView.ViewHolder(mConvertView) {
    private val views: SparseArray<View> = SparseArray()

    companion object {
        @JvmStatic
        fun create(context: Context, group: ViewGroup?, @LayoutRes layoutRes: Int): BaseViewHolder {
            // Inflating with attachToRoot false lets the parent supply layout params only, because
            // RecyclerView attaches the row itself.
            val itemView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(layoutRes, group, false)
            return BaseViewHolder(itemView)
        }
    }

    fun <T : View> getView(id: Int): T? {
        var mView: T? = views[id] as? T
        if (mView == null) {
            mView = mConvertView.findViewById(id)
            views.put(id, mView) // 利用SparseArray 稀疏数组进行存储 组件
        }
        return mView
    }

    /**
     * Returns this so calls can be chained; it throws when the id finds no view or the view is not
     * a TextView.
     */
    fun setText2(viewId: Int, text: String?): BaseViewHolder {
        (getView<View>(viewId)!! as TextView).text = text
        return this
    }
}
