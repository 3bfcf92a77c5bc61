/*
 * Binds paged Operator records into list rows and hands taps back to the host. ItemCallback drives
 * the paging diff, onCreateViewHolder inflates each row, and onBindViewHolder fills its text and
 * wires its clicks. Both listener fields start as no-ops. Bound rows read them at click time, so
 * setters called after binding still apply.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagedListAdapter

import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.operator.Operator
import com.alberix.huilaidian.merchant.contract.onClick

class OperatorListAdapter :
    PagedListAdapter<Operator, OperatorListItemViewHolder>(ItemCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): OperatorListItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_operator_list_item, parent, false)
        return OperatorListItemViewHolder(itemView)
    }

    /**
     * The id comes from the item's hashCode, and a position whose item is not loaded (null) gets
     * -1.
     */
    override fun getItemId(position: Int): Long = getItem(position)?.hashCode()?.toLong() ?: -1L

    override fun onBindViewHolder(holder: OperatorListItemViewHolder, position: Int) {
        getItem(position)?.run {
            holder.tvName?.text = operateName
            holder.tvNo?.text = operateNo
            // Only the first store is shown, and a null or empty list gets the fixed placeholder
            // text.
            val store = storeInfos?.getOrNull(0)
            if (store == null) {
                holder.tvStore?.text = "暂无绑定商户"
            } else {
                holder.tvStore?.text = store.mercName.toString()
            }

            holder.itemView.setOnLongClickListener {
                mMenusListener(it, this)
                // Returning true consumes the long press, so the row's click handler does not also
                // fire.
                true
            }

            holder.btnMenus?.setOnClickListener {
                mMenusListener(it, this)
            }

            holder.itemView.onClick { mItemClickListener(this) }
        }
    }

    private var mItemClickListener: (Operator) -> Unit = {

    }

    fun setOnItemClickListener(listener: (Operator) -> Unit) {
        this.mItemClickListener = listener
    }

    private var mMenusListener: (View, Operator) -> Unit = { _, _ ->

    }

    fun setOnRequestMenusListener(listener: (View, Operator) -> Unit) {
        this.mMenusListener = listener
    }
}
