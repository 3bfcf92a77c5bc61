/*
 * Lists items vertically inside a vlayout DelegateAdapter, optionally under a title row, and lets
 * one item be selected by tapping. When hasTitle is true, positions are shifted by one, so
 * selectedIndex holds the item index rather than the adapter position. A tap moves the selected
 * state from the last tracked view to the tapped one and records the index, without calling back
 * out.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

/**
 * Description: 商户选择列表 adapter
 *
 */
class SelectableListAdapter<T>(
    private val title: String = "商户选择",
    data: List<T>,
    private val defIndex: Int = 0,
    private val hasTitle: Boolean = true,
) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    private val items = data

    @set:JvmName("putDisplayConverter") var displayConverter: (T) -> String = { it.toString() }

    @get:JvmName("selectedIndexValue") @set:JvmName("putSelectedIndex") var selectedIndex = defIndex

    private var selectedView: View? = null

    fun setDisplayConverter(converter: (T) -> String) {
        displayConverter = converter
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    /**
     * ViewType 为 16 时表示是标题
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 && hasTitle -> {
                16
            }
            else -> {
                // 商铺 item
                48
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            16 -> {
                // 标题 item
                TitleViewHolder.create(parent)
            }
            else -> {
                // 商铺 item
                MrchItemViewHolder.create(parent)
            }
        }
    }

    override fun getItemCount(): Int {
        // Adds one extra row for the title when hasTitle is true.
        return if (hasTitle) items.size + 1 else items.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> {
                holder.bind(title)
            }
            is MrchItemViewHolder -> {
                // Example: with a title, position 3 maps to item 2. Position 0 never reaches this
                // branch because it is the title row.
                val index = if (hasTitle) position - 1 else position
                val itemData = items.getOrNull(index)

                // This compares item indexes, so selectedIndex 0 means the first item, not the
                // title.
                val isSelected = selectedIndex == index
                if (isSelected) {
                    selectedView = holder.itemView
                }
                @Suppress("UNCHECKED_CAST")
                val mrchName = displayConverter.invoke(itemData as T)
                holder.bind(mrchName, isSelected)
                // The tap changes views directly instead of notifying the adapter, so only the
                // tracked selectedView and the tapped view change state.
                holder.itemView.setOnClickListener {
                    selectedView?.isSelected = false
                    it.isSelected = true
                    selectedView = it
                    setSelectedIndex(index)
                }
            }
        }
    }

    /**
     * 重置选择
     */
    fun resetSelection() {
        // Only the field changes here. Rows show item 0 as selected once they are bound again.
        this.selectedIndex = 0
    }
}
