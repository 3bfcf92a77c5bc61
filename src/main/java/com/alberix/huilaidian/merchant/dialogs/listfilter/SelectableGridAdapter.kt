/*
 * Shows values as a three-column grid of tappable cells inside a vlayout DelegateAdapter, with one
 * cell selected at a time. The caller's list is copied into items, and padItems can extend it with
 * nulls so the last row is full. Null entries bind as invisible cells. Selection is kept in
 * selectedIndex and in selectedView, the view last bound or tapped as selected. A tap moves the
 * highlight between those views and reports the position and value to onItemSelectedListener.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.utils.dpInt

/**
 * Grid adapter for selectable items
 */
class SelectableGridAdapter<T>(
    private val context: Context,
    data: List<T>,
    private var defIndex: Int,
) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        // Grid默认是3列
        private const val SPAN_COUNT = 3
    }

    /**
     * This is a new list, so padding nulls added later stay out of the caller's list. The JvmName
     * keeps this getter from clashing with getItems() on the JVM.
     */
    @get:JvmName("itemList") val items = ArrayList<T?>().apply { addAll(data) }

    @set:JvmName("putDisplayConverter") var displayConverter: (T) -> String = { it.toString() }

    /**
     * Starts at defIndex. The JvmNames keep these accessors from clashing with getSelectedIndex
     * and setSelectedIndex.
     */
    @get:JvmName("selectedIndexValue") @set:JvmName("putSelectedIndex") var selectedIndex = defIndex

    private var selectedView: View? = null

    private var onItemSelectedListener: (Int, T) -> Unit = { _, _ -> }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableGridItemViewHolder {
        return SelectableGridItemViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as SelectableGridItemViewHolder, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 用空项补满最后一行
     */
    fun padItems() {
        // Example: 7 items give 3 - 1 = 2 nulls, for 9 cells. Six items, or no items, give 3,
        // which is already a full row, so nothing is added.
        val left = SPAN_COUNT - (items.size % SPAN_COUNT)
        if (left != 3) {
            for (i in 0 until left) {
                items.add(null)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 112
    }


    override fun onCreateLayoutHelper(): LayoutHelper {
        // The item count is read as it stands at the moment the helper is made.
        return GridLayoutHelper(SPAN_COUNT, itemCount, 10.dpInt, 10.dpInt).apply {
            setPaddingLeft(15.dpInt)
            setPaddingRight(15.dpInt)
            setPaddingBottom(10.dpInt)
        }
    }

    fun bindItem(holder: SelectableGridItemViewHolder, position: Int) {
        val itemData = items.getOrNull(position)
        if (itemData != null) {
            holder.itemView.visibility = View.VISIBLE
            val name = displayConverter(itemData)
            holder.getNameView().text = name

            val isSelected = selectedIndex == position
            holder.itemView.isSelected = isSelected
            if (isSelected) {
                selectedView = holder.itemView
            }
            holder.itemView.onClick { view ->
                selectedView?.isSelected = false
                selectedView = view
                selectedIndex = position
                selectedView?.isSelected = true
                onItemSelectedListener(position, itemData)
            }
        } else {
            // INVISIBLE rather than GONE keeps the cell's grid slot. The empty handler replaces
            // any handler a recycled holder kept from a real item.
            holder.itemView.visibility = View.INVISIBLE
            holder.itemView.onClick {}
        }
    }

    fun setDefIndex(index: Int) {
        defIndex = index
    }

    fun setOnItemSelectedListener(listener: (Int, T) -> Unit) {
        this.onItemSelectedListener = listener
    }

    fun getOnItemSelectedListener(): (Int, T) -> Unit {
        return onItemSelectedListener
    }

    fun getItems(): List<T?> {
        return items
    }

    fun setSelectedIndex(index: Int = 0) {
        selectedIndex = index
    }

    fun setDisplayConverter(converter: (T) -> String) {
        displayConverter = converter
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    /** Selects [index] again (the views show it when bound again). */
    fun resetSelection(index: Int = 0) {
        selectedIndex = index
    }
}
