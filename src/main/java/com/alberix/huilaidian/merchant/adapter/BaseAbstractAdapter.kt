/*
 * A RecyclerView adapter over data that inflates one item layout per row, with an optional single
 * header before the rows and an optional single footer after them. Row positions are offset by
 * headerCount. Header and footer get negative view types, so they skip both callbacks. For each
 * row, onViewHolderInitListener runs first with the adapter position and the item, then
 * onBindItemListener runs with the item. ViewHolder caches the views it finds by id.
 */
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

    /**
     * Every row uses getItemLayout by default. A subclass must return a real layout id from it,
     * because its default of 0 is what gets inflated.
     */
    open fun getItemLayoutId(viewType: Int): Int = getItemLayout()

    open var onViewHolderInitListener: (ViewHolder, Int, T?) -> Unit = { _, _, _ -> }

    open var onBindItemListener: (ViewHolder, T?) -> Unit = { _, _ -> }

    /**
     * The JvmName keeps this setter's JVM name apart from the setter that Kotlin generates for the
     * var property of the same name.
     */
    @JvmName("listenViewHolderInit")
    fun setOnViewHolderInitListener(listener: (ViewHolder, Int, T?) -> Unit) {
        onViewHolderInitListener = listener
    }

    @JvmName("listenBindItem")
    fun setOnBindItemListener(listener: (ViewHolder, T?) -> Unit) {
        onBindItemListener = listener
    }

    private var headerView: View? = null
    private var footerView: View? = null

    /** A view shown above the rows. */
    fun setHeaderView(view: View) {
        headerView = view
        notifyDataSetChanged()
    }

    /** A view shown below the rows. */
    fun setFooterView(view: View) {
        footerView = view
        notifyDataSetChanged()
    }

    private val headerCount get() = if (headerView != null) 1 else 0

    /**
     * One slot per item, plus one each for a header and a footer when they are set. Five items
     * with both give 7.
     */
    override fun getItemCount(): Int = data.size + headerCount + (if (footerView != null) 1 else 0)

    /**
     * With a header, a footer and 5 items, position 0 is HEADER, position 6 is FOOTER and
     * positions 1 to 5 are rows of type 0.
     */
    override fun getItemViewType(position: Int): Int = when {
        position < headerCount -> HEADER
        footerView != null && position == itemCount - 1 -> FOOTER
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = when (viewType) {
        HEADER -> ViewHolder(headerView!!)
        FOOTER -> ViewHolder(footerView!!)
        else -> ViewHolder(LayoutInflater.from(parent.context).inflate(getItemLayoutId(viewType), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder.itemViewType == HEADER || holder.itemViewType == FOOTER) return
        // Converts the adapter position to a data index. getOrNull passes null to the callbacks,
        // instead of throwing, when the index is out of range.
        val item = data.getOrNull(position - headerCount)
        onViewHolderInitListener(holder, position, item)
        onBindItemListener(holder, item)
    }

    companion object {
        private const val HEADER = -1
        private const val FOOTER = -2
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val views = SparseArray<View>()

        /**
         * Checks the cache first and stores only views that were found, so an id that is absent is
         * searched again on every call.
         */
        fun findView(id: Int): View? = views[id] ?: itemView.findViewById<View>(id)?.also { views.put(id, it) }

        @Suppress("UNCHECKED_CAST")
        fun <V : View> getView(id: Int): V? = findView(id) as? V

        fun <V : View> get(id: Int): V? = getView(id)
    }
}
