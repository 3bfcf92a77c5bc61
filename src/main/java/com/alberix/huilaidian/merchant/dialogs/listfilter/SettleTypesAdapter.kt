package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

class SettleTypesAdapter(
    private val title: String = "结算类型",
    defTypeIndex: Int = 0,
) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Equals defTypeIndex until a type is tapped or the default is set again.
     */
    private var selectedIndex = defTypeIndex

    fun setDefaultTypeIndex(defaultTypeIndex: Int) {
        // Selects it, and the next bind shows it.
        this.selectedIndex = defaultTypeIndex
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            16 -> {
                // 标题 item
                TitleViewHolder.create(parent)
            }
            else -> {
                SettleTypeViewHolder.create(parent)
            }
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> {
                holder.bind(title)
            }
            is SettleTypeViewHolder -> {
                // Binding clicks the view of selectedIndex, so a rebind keeps the user's choice
                // (an index out of range selects 0).
                holder.bind(selectedIndex) {
                    setSelectedIndex(it)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Always one title row and one row of type choices.
        return 2
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 16
            else -> 32
        }
    }
}
