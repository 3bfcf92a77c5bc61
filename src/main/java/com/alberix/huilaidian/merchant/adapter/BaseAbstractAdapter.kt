package com.alberix.huilaidian.merchant.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over [data] with one item layout: a page sets its layout and two callbacks, one
 * to wire a row (click listeners, with its position and item) and one to fill it.
 */
abstract class BaseAbstractAdapter<T>(var data: List<T>) : RecyclerView.Adapter<BaseAbstractAdapter.ViewHolder>() {

    open fun getItemLayout(): Int = 0

    open fun getItemLayoutId(viewType: Int): Int = getItemLayout()

    open var onViewHolderInitListener: (ViewHolder, Int, T?) -> Unit = { _, _, _ -> }

    open var onBindItemListener: (ViewHolder, T?) -> Unit = { _, _ -> }

    @JvmName("listenViewHolderInit")
    fun setOnViewHolderInitListener(listener: (ViewHolder, Int, T?) -> Unit) {
        onViewHolderInitListener = listener
    }

    @JvmName("listenBindItem")
    fun setOnBindItemListener(listener: (ViewHolder, T?) -> Unit) {
        onBindItemListener = listener
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(getItemLayoutId(viewType), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data.getOrNull(position)
        onViewHolderInitListener(holder, position, item)
        onBindItemListener(holder, item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val views = SparseArray<View>()

        fun findView(id: Int): View? = views[id] ?: itemView.findViewById<View>(id)?.also { views.put(id, it) }

        @Suppress("UNCHECKED_CAST")
        fun <V : View> getView(id: Int): V? = findView(id) as? V

        fun <V : View> get(id: Int): V? = getView(id)
    }
}
