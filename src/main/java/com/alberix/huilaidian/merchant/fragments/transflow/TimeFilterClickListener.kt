/*
 * Opens a date picker for the flow list's time filter and writes the chosen day into the shared
 * filter. The picker starts on the current filter time and cannot go earlier than a fixed start
 * date. Confirming a date sets beginTime and endTime from that one instant and refreshes the list.
 * Every close, whether confirmed or cancelled, goes through TimeDismissListener, which resets the
 * time label.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import android.content.DialogInterface
import android.view.View

import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.toDayFirst
import com.alberix.huilaidian.merchant.utils.toDayLast
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import net.welvenia.android.uikit.SelectTextView
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

import java.util.Calendar

internal class TimeFilterClickListener(private val fragment: TransFlowListFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        val filterData = fragment.viewModel.flowFilterData.value
        // Falls back from beginTime to endTime to now, so with no filter yet the picker opens on
        // today.
        val defaultTime = filterData?.beginTime ?: filterData?.endTime ?: Calendar.getInstance()
        // setUp(true) here is undone by setUp(false) in TimeDismissListener when the picker
        // closes.
        fragment.requireView()
            .findViewById<SelectTextView>(R.id.tvTime)
            .setUp(true)
        val dialog = TimePickerDialogFragment().apply {
            setTime(defaultTime)
            // Calendar months count from zero, so 6 is July, and this lower bound is 1 July 2021.
            val minDate = Calendar.getInstance().apply {
                set(Calendar.YEAR, 2021)
                set(Calendar.MONTH, 6)
                set(Calendar.DAY_OF_MONTH, 1)
            }
            setStartTime(minDate.toDayFirst())
            setTimePositiveClickListener { dialog, time ->
                dialog.dismiss()
                fragment.viewModel.updateFlowFilter {
                    // Two fresh Calendars copy the picked instant, so neither bound shares an
                    // object with the picker or with the other bound.
                    val beginTime = Calendar.getInstance()
                    val endTime = Calendar.getInstance()
                    beginTime.timeInMillis = time.timeInMillis
                    endTime.timeInMillis = time.timeInMillis
                    this.beginTime = beginTime.toDayFirst()
                    this.endTime = endTime.toDayLast()
                }
                (fragment.requireView()
                    .findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    ?: null)?.autoRefresh()
            }
            // Also runs after a confirm, because the positive handler dismisses the dialog.
            setOnDismissListener(TimeDismissListener(this@TimeFilterClickListener, defaultTime))
        }
        dialog.show(fragment)
    }

    /** Turns the label's arrow down again when the sheet closes (openedAt: the time it opened on). */
    class TimeDismissListener(private val listener: TimeFilterClickListener, private val openedAt: Calendar) : (DialogInterface) -> Unit {
        /**
         * The ?. skips setUp if tvTime is not found, but requireView still throws if the
         * fragment's view is already gone.
         */
        override fun invoke(dialog: DialogInterface) {
            listener.fragment.requireView().findViewById<SelectTextView>(R.id.tvTime)?.setUp(false)
        }
    }
}
