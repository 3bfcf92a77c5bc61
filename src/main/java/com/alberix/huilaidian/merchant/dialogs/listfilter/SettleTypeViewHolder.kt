/*
 * Binds one row of four settlement-type options and shows one of them selected at a time. Each tap
 * reports the option's type index to the caller. bind installs the click handlers and then clicks
 * the default view, so the initial choice runs through the same path as a user tap.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.onClick

class SettleTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup): SettleTypeViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_settle_list_filter_settle_type, parent, false)
            return SettleTypeViewHolder(view)
        }
    }

    /**
     * Each lookup may find no view, and every use goes through ?., so a missing view is simply
     * skipped.
     */
    private val typeAllView = itemView.findViewById<View>(R.id.tv_type_all)
    private val typeD0View = itemView.findViewById<View>(R.id.tv_type_d0)
    private val typeD1View = itemView.findViewById<View>(R.id.tv_type_d1)
    private val typeT1View = itemView.findViewById<View>(R.id.tv_type_t1)

    private var selectedView: View? = null

    fun bind(defaultTypeIndex: Int, onSelectedListener: (Int) -> Unit) {
        // A tap on the view that is already selected leaves its state untouched, but the handler
        // still calls onSelectedListener before this runs.
        val selectUpdater: (view: View) -> Unit = {
            if (it != selectedView) {
                selectedView?.isSelected = false
                it.isSelected = true
                selectedView = it
            }
        }

        // 类型序号：0 全部，1 D0，2 T1，3 D1
        typeAllView?.onClick {
            onSelectedListener(0)
            selectUpdater(it)
        }

        typeD0View?.onClick {
            onSelectedListener(1)
            selectUpdater(it)
        }

        typeD1View?.onClick {
            onSelectedListener(3)
            selectUpdater(it)
        }

        typeT1View?.onClick {
            onSelectedListener(2)
            selectUpdater(it)
        }
        // Maps the index to the view whose handler reports that same index. Any other value falls
        // back to the all option.
        val defaultSelectedView: View? = when (defaultTypeIndex) {
            0 -> {
                typeAllView
            }
            1 -> {
                typeD0View
            }
            2 -> {
                typeT1View
            }
            3 -> {
                typeD1View
            }
            else -> {
                typeAllView
            }
        }
        defaultSelectedView?.performClick()
    }
}
