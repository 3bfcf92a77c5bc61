/*
 * One-row block that shows a name and an optional alias through DevItemViewHolder, with a click
 * callback on the name. updateName and updateAliasName only store values, which appear on the next
 * bind. A null name or alias becomes an empty string, so a null alias shows the name alone.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alberix.huilaidian.merchant.contract.onClick

class ItemFilterAdapter :
    DelegateAdapter.Adapter<DevItemViewHolder>()
{
    /** 名称点击回调 */
    var onNameClickListener: (() -> Unit) = {}
    /** 名称 */
    var name: String? = null
    /** 别名 */
    var aliasName: String? = null

    /** 设置名称 */
    fun updateName(name: String?)
    {
        this.name = name
    }

    /** 设置别名 */
    fun updateAliasName(aliasName: String?)
    {
        this.aliasName = aliasName
    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): DevItemViewHolder
    {
        return DevItemViewHolder.create(group)
    }

    override fun onCreateLayoutHelper(): LayoutHelper
    {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: DevItemViewHolder, i: Int)
    {
        val name = name ?: ""
        val aliasName = aliasName ?: ""
        holder.setNameWithAlias(name, aliasName)
        // The listener is set again on each bind. It reads onNameClickListener at click time, so
        // replacing the property later takes effect without a rebind.
        holder.nameView?.onClick {
            onNameClickListener.invoke()
        }
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun getItemViewType(position: Int) = 128

}
