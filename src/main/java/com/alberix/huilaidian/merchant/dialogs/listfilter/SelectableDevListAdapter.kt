/*
 * Lists the items of data as selectable rows under an optional title row, for use inside a
 * DelegateAdapter. Only DeviceInfo items get their content bound. A tap on any data row moves the
 * selected state from the remembered view to the tapped one and records its data index in
 * selectedPosition, without rebinding.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alberix.huilaidian.merchant.apiservice.device.DeviceInfo

class SelectableDevListAdapter<T>(
    private val title: String = "商户选择",
    private val data: List<T>,
    private val defIndex: Int = 0,
    private val hasTitle: Boolean = true
) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * An index into data, not an adapter position; it defaults to defIndex.
     */
    var selectedPosition: Int = defIndex
    private var selectedView: View? = null

    // 16: title row, 49: device row
    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && hasTitle) 16
        else 49
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            16 -> TitleViewHolder.factory.create(parent)
            else -> DevInfoItemViewHolder.creator.create(parent)
        }
    }

    override fun getItemCount(): Int {
        return if (hasTitle) {
            // With a title, three data items give four rows.
            data.size + 1
        } else data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TitleViewHolder) {
            holder.bind(title)
        } else if (holder is DevInfoItemViewHolder) {
            // Example: with a title, adapter position 2 maps to data index 1.
            val realPos = if (hasTitle) position - 1 else position

            // getOrNull yields null past the end of data, and a null item is not a DeviceInfo, so
            // such a row stays unbound.
            val item = data.getOrNull(realPos)
            val selected = selectedPosition == realPos
            if (selected) {
                selectedView = holder.itemView
            }

            if (item is DeviceInfo) {
                holder.bind(selected, item)
            }
            holder.itemView.setOnClickListener {
                // Only view flags change here; no notify call is made, so no rows are rebound.
                selectedView?.isSelected = false
                it.isSelected = true
                selectedView = it
                selectedPosition = realPos
            }
        }
    }

}
