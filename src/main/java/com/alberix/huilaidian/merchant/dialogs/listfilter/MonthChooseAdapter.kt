/*
 * Supplies a two-row section for a DelegateAdapter list: a title row followed by a row showing the
 * chosen month. Tapping the month row opens a time picker limited to year and month, hosted by the
 * given fragment. Confirming stores the picked Calendar in selectedMonth and rebinds the month row
 * so that it shows the new value.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.utils.show
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment
import java.util.Calendar

class MonthChooseAdapter(parentFragment: Fragment) :
    DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts at the moment the adapter is created; afterwards it holds whatever the picker last
     * confirmed.
     */
    var selectedMonth: Calendar = Calendar.getInstance()

    val fragment = parentFragment

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            16 -> TitleViewHolder.factory.create(parent)
            else -> MonthViewHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> {
                holder.bind("提现月份")
            }
            is MonthViewHolder -> {
                holder.showMonth(selectedMonth)

                // The listener is set again on every bind and reads selectedMonth only when
                // tapped, so the picker opens on the latest choice.
                onClick(holder.itemView) {
                    val timePickerDialogFragment = TimePickerDialogFragment()
                    timePickerDialogFragment.time = selectedMonth
                    timePickerDialogFragment.setType(
                            day = false
                    )
                    timePickerDialogFragment.setTimePositiveClickListener { source, time ->
                        this@MonthChooseAdapter.selectedMonth = time
                        // Position 1 is the month row in this adapter's own numbering, and
                        // rebinding it calls showMonth with the new value.
                        notifyItemChanged(1)
                    }

                    timePickerDialogFragment.show(fragment)
                }
            }
        }
    }

    override fun getItemCount(): Int = 2

    // 16: title row, 64: month row
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 16
            else -> 64
        }
    }
}
