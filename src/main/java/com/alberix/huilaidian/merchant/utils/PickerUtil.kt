package com.alberix.huilaidian.merchant.utils

import androidx.fragment.app.FragmentActivity
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment
import java.util.Calendar

/** 选择器 */
object PickerUtil {
    /**
     * Picks a time range (date, hour and minute of both ends) starting from [begin] and [end];
     * "确定" hands both ends to [onPicked] and closes the picker.
     */
    fun showCustomRangeDateTimePicker(activity: FragmentActivity, begin: Calendar, end: Calendar, onPicked: (Calendar, Calendar) -> Unit) {
        RangeTimePickerDialogFragment().apply {
            setType(hour = true, minute = true)
            setRangeStartTime(begin)
            setRangeEndTime(end)
            setRangeTimePositiveClickListener { dialog, start, finish ->
                dialog.dismiss()
                onPicked(start ?: begin, finish ?: end)
            }
        }.show(activity)
    }
}
