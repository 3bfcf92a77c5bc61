/*
 * Supplies two rows to a vlayout DelegateAdapter: a title row with a radio pair that chooses
 * between a recent window and an older window, and a row showing a start and end time, each of
 * which opens a time picker. The radio choice and the two Calendar fields share state. Switching
 * the radio can move the times into the chosen window, and the chosen window sets the bounds each
 * picker allows. Outside code can only read startTime and endTime, because only this class writes
 * them.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.utils.copyNewCalendar
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.toDayFirst
import com.alberix.huilaidian.merchant.utils.toDayLast
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment
import java.util.Calendar

class TimeScopeAdapter(
    private val title: String,
    defStart: Calendar?,
    defEnd: Calendar?,
    val parentFragment: Fragment
) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts from defStart through copyNewCalendar. It is written by resetToToday, the radio
     * listener and the pickers.
     */
    var startTime: Calendar? = defStart.copyNewCalendar()
        private set
    var endTime: Calendar? = defEnd.copyNewCalendar()
        private set

    /**
     * Computed once when the adapter is built, so this bound and threeDaysAgo stay fixed for the
     * adapter's lifetime. It is the lower bound the pickers offer in the recent window.
     */
    private val twoDaysAgo = Calendar.getInstance().also {
        it.add(Calendar.DATE, -2)
    }.toDayFirst()

    /**
     * Used both as the single day chosen when switching to the older window and as the latest time
     * the pickers offer in that window.
     */
    private val threeDaysAgo = Calendar.getInstance().also {
        it.add(Calendar.DATE, -3)
    }.toDayFirst()


    // True when the start time lies on or after the start of the day two days ago.
    private fun checkStartInRange(): Boolean {
        // Elvis binds tighter than >=, so a null start compares as 0 and counts as out of range.
        return startTime?.timeInMillis ?: 0L >= twoDaysAgo.timeInMillis
    }

    /**
     * Public and writable, but recomputed from startTime every time the title row binds. A value
     * set from outside lasts only until the next bind.
     */
    var isRecentSelected = checkStartInRange()


    /**
     * Sets the range to the toDayFirst and toDayLast forms of the current moment. It is used when
     * the recent window is picked but the start lies earlier.
     */
    fun resetToToday() {
        startTime = Calendar.getInstance().toDayFirst()
        endTime = Calendar.getInstance().toDayLast()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Falls back to the title holder for an unknown type, though getItemViewType only returns
        // the two known ones.
        return when (viewType) {
            VIEW_TYPE_TITLE -> TitleRadioViewHolder.create(parent)
            VIEW_TYPE_COMPONENT -> TimeScopeViewHolder.create(parent)
            else -> TitleRadioViewHolder.create(parent)
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (holder) {
            is TitleRadioViewHolder -> {
                holder.setTitle(title)
                isRecentSelected = checkStartInRange()
                // The listener is detached before check, so setting the button from state does not
                // fire it and rewrite the times.
                holder.radioGroup.setOnCheckedChangeListener(null)
                holder.radioGroup.check(
                    if (isRecentSelected)
                        R.id.rb_inner
                    else
                        R.id.rb_out
                )
                holder.radioGroup.setOnCheckedChangeListener { _, checkedId ->
                    when (checkedId) {
                        // Example: with a start three days back, choosing rb_inner finds it out of
                        // range and resets the range to today. A start already inside the window
                        // is kept.
                        R.id.rb_inner -> {
                            isRecentSelected = true
                            if (!checkStartInRange()) {
                                resetToToday()
                            }
                        }
                        R.id.rb_out -> {
                            isRecentSelected = false
                            // A start inside the recent window is replaced by the single day
                            // threeDaysAgo, from its toDayFirst to its toDayLast form. A start
                            // already older is kept.
                            if (checkStartInRange()) {
                                startTime = threeDaysAgo.copyNewCalendar()?.toDayFirst()
                                endTime = threeDaysAgo.copyNewCalendar()?.toDayLast()
                            }
                        }
                    }
                    // Rebinds both rows, so the time row shows any changed times and the radio
                    // reflects the recomputed isRecentSelected.
                    notifyDataSetChanged()
                }
            }
            is TimeScopeViewHolder -> {
                holder.setStartText(startTime)
                holder.setEndText(endTime)

                holder.startView?.onClick {
                    val picker = TimePickerDialogFragment().apply {
                        // Opens on the current start, else the end, else now.
                        setTime((startTime ?: endTime ?: Calendar.getInstance()))
                        // In the recent window only a lower bound is set. In the older window the
                        // range runs from the fixed earliest date up to threeDaysAgo.
                        if (isRecentSelected) {
                            setStartTime(twoDaysAgo.copyNewCalendar())
                        } else {
                            val end = threeDaysAgo.copyNewCalendar() ?: Calendar.getInstance()
                            setEndTime(end)
                            // Earliest selectable date: 2021-07-01
                            val start = Calendar.getInstance().apply {
                                set(Calendar.YEAR, 2021)
                                set(Calendar.MONTH, 6)
                                set(Calendar.DATE, 1)
                            }
                            setStartTime(start)
                        }
                        setType(false, false, false, true, true)
                        setTimePositiveClickListener { dialog, calendar ->
                            dialog.dismiss()
                            val start = startTime ?: Calendar.getInstance()
                            // When a start exists, the picked instant is written into that
                            // Calendar instead of a new one.
                            start.timeInMillis = calendar.timeInMillis
                            startTime = start
                            holder.setStartText(startTime)
                            // When no end was set, the end takes the same instant as the new
                            // start, so both fields show a value.
                            if (endTime == null) {
                                endTime = Calendar.getInstance()
                                endTime?.timeInMillis = start.timeInMillis
                                holder.setEndText(endTime)
                            }
                        }
                    }
                    picker.show(parentFragment)
                }

                holder.endView?.onClick {
                    val picker = TimePickerDialogFragment().apply {
                        // Mirrors the start picker: it opens on the end, else the start, else now,
                        // with the same bounds for each window.
                        setTime((endTime ?: startTime ?: Calendar.getInstance()))
                        if (!isRecentSelected) {
                            val end = threeDaysAgo.copyNewCalendar() ?: Calendar.getInstance()
                            setEndTime(end)
                            // Earliest selectable date: 2021-07-01
                            val start = Calendar.getInstance().apply {
                                set(Calendar.YEAR, 2021)
                                set(Calendar.MONTH, 6)
                                set(Calendar.DATE, 1)
                            }
                            setStartTime(start)
                        } else {
                            setStartTime(twoDaysAgo.copyNewCalendar())
                        }
                        setType(false, false, false, true, true)
                        setTimePositiveClickListener { dialog, calendar ->
                            dialog.dismiss()
                            val end = endTime ?: Calendar.getInstance()
                            end.timeInMillis = calendar.timeInMillis
                            endTime = end
                            holder.setEndText(endTime)
                            // When no start exists, it takes the picked end instant, so the range
                            // is never half filled.
                            if (startTime == null) {
                                startTime = Calendar.getInstance()
                                startTime?.timeInMillis = end.timeInMillis
                                holder.setStartText(startTime)
                            }
                        }
                    }
                    picker.show(parentFragment)
                }
            }
        }
    }

    /**
     * Position 0 is the title row and position 1 is the time row, matching getItemViewType.
     */
    override fun getItemCount(): Int {
        return 2
    }


    companion object {
        /**
         * These two values only need to differ from each other; onCreateViewHolder uses them to
         * choose the holder.
         */
        private const val VIEW_TYPE_TITLE = 0x13
        private const val VIEW_TYPE_COMPONENT = 0x60
    }

    override fun getItemViewType(
        position: Int
    ): Int {
        return when (position) {
            0 -> VIEW_TYPE_TITLE
            else -> VIEW_TYPE_COMPONENT
        }
    }
}
