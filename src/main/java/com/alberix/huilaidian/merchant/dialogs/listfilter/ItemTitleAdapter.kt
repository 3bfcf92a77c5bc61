/*
 * One-row block showing a title fixed at construction through TitleViewHolder. Every bind writes
 * the same text.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

class   ItemTitleAdapter(private val title: String = "")
    :DelegateAdapter.Adapter<TitleViewHolder>()
{
    override fun onCreateViewHolder(group: ViewGroup, i: Int): TitleViewHolder
    {
        return TitleViewHolder.factory.create(group)
    }

    override fun onCreateLayoutHelper(): LayoutHelper
    {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: TitleViewHolder, i: Int)
    {
        holder.bind(title)
    }

    override fun getItemCount(): Int
    {
        // Always one row. getItemViewType is not overridden, so the row uses RecyclerView's
        // default view type 0.
        return 1
    }
}
