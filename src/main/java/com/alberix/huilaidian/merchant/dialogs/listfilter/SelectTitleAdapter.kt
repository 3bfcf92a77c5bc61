/*
 * Supplies a single title row for a DelegateAdapter list, built by TitleSelectViewHolder from the
 * title, the hasSelect flag and the current index. When the holder reports a new index, the
 * adapter stores it in selectedIndex before passing it on to onCheckedChangeListener.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

class SelectTitleAdapter(
    private val title: String = "商户选择",
    defHasSelect: Boolean = false
) : DelegateAdapter.Adapter<TitleSelectViewHolder>() {

    var onCheckedChangeListener: (Int) -> Unit = {}
        set(value) {
            field = value
        }

    private var hasSelect: Boolean = defHasSelect

    var selectedIndex: Int = 0

    init {
        // The initial index is 1 when defHasSelect is true and 0 otherwise.
        selectedIndex = if (hasSelect) 1 else 0
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleSelectViewHolder {
        return TitleSelectViewHolder.factory.create(parent)
    }

    override fun onBindViewHolder(holder: TitleSelectViewHolder, position: Int) {
        // The callback reads onCheckedChangeListener only when it fires, so a listener set after
        // binding still receives the change.
        holder.bind(title, hasSelect, selectedIndex) {
            selectedIndex = it
            onCheckedChangeListener(it)
        }
    }

    // 17: select title row
    override fun getItemViewType(position: Int): Int {
        return 17
    }

    override fun getItemCount(): Int = 1
}
