/*
 * Supplies a one-row block for a vlayout DelegateAdapter showing a title and, when enabled, a
 * checkbox whose state the adapter itself keeps. The row comes from TitleCheckViewHolder. Each
 * bind writes the title, then either hides the checkbox or shows it with the stored state and a
 * listener. That listener copies changes back into isCheck and forwards them to
 * onCheckedChangeListener. setCheckable and setChecked only change fields, so the screen shows
 * them after the next bind.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alberix.huilaidian.merchant.R

/**
 * 单项勾选，带标题的adapter
 * @param title 标题
 * @param defHasCheck 是否可勾选
 * @param isCheck 是否已勾选
 * */
class CheckTitleAdapter(private val title: String = "设备选择",
                        private var defHasCheck: Boolean = false,
                        private var isCheck: Boolean = false
) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>()
{
    /** 勾选改变回调 */
    var onCheckedChangeListener: ((Boolean) -> Unit) = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        return TitleCheckViewHolder.create(parent)
    }

    override fun onCreateLayoutHelper(): LayoutHelper
    {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        if(holder is TitleCheckViewHolder)
        {
            val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)
            val cbCheck = holder.itemView.findViewById<CheckBox>(R.id.rbCheck)
            tvTitle.text = title
            if(defHasCheck)
            {
                cbCheck.visibility = View.VISIBLE
                //清空回调
                cbCheck.setOnCheckedChangeListener(null)
                // On a recycled row the old listener would still be attached, so setting isChecked
                // here would fire it and report the restored value as a user change.
                cbCheck.isChecked = isCheck
                cbCheck.setOnCheckedChangeListener { _, b ->
                    isCheck = b
                    // isCheck is updated before the callback runs, so the callback sees the new
                    // value through isChecked().
                    onCheckedChangeListener.invoke(b)
                }
            }else
            {
                cbCheck.visibility = View.GONE
            }
        }
    }

    /** 是否已勾选 */
    fun isChecked() = isCheck

    /** 设置勾选是否可见，[checkable] 可勾选 */
    fun setCheckable(checkable: Boolean)
    {
        this.defHasCheck = checkable
    }

    /** 设置勾选 [checked] 勾选状态 */
    fun setChecked(checked: Boolean)
    {
        this.isCheck = checked
    }

    override fun getItemCount(): Int
    {
        // The block is always exactly one row.
        return 1
    }

    override fun getItemViewType(position: Int): Int
    {
        return 18
    }
}
