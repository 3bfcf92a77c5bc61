/*
 * Sets only the settlement account ID card start date, from a single-date picker. On confirm it
 * saves the start, writes the fixed "99991231" as settAccIdCardExpire in place of a picked end
 * date and ticks the check box. The form item then shows the start followed by a fixed suffix.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.view.View
import android.widget.CheckBox
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.toCalendar
import com.alberix.huilaidian.merchant.utils.toFormatString
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

/**
 * Click listener for settlement account ID card start date selection.
 */
class SettleAccIdCardStartClickListener(
    private val owner: MrchModifyFragment,
    private val checkBox: CheckBox,
    private val item: UIKitFormItemText,
) : (View) -> Unit {
    override fun invoke(v: View) {
        val fragment = TimePickerDialogFragment()
        // The stored start, if it parses with TIME_EXP_PATTERN, becomes the picker's initial time.
        owner.mModifyParams?.settAccIdCardStart?.toCalendar(owner.TIME_EXP_PATTERN)?.let {
            fragment.setTime(it)
        }
        with(owner) { fragment.setTimePickerPub() }
        fragment.setTimePositiveClickListener { dialog, startCalendar ->
            dialog.dismiss()
            // The tick is cleared again by SettleAccIdCardExpClickListener when a full range is
            // chosen.
            checkBox.isChecked = true
            val startExpString = startCalendar.toFormatString(owner.TIME_EXP_PATTERN)
            owner.mModifyParams?.settAccIdCardStart = startExpString
            owner.mModifyParams?.settAccIdCardExpire = "99991231"
            item.text = startExpString + "至长期"
        }
        fragment.show(owner)
    }
}
