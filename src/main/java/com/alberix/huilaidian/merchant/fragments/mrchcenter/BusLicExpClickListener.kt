/*
 * Click handlers for the business-license validity field of MrchModifyFragment. One picks a single
 * start date and marks the license long-term. The other picks a start–end range and clears the
 * long-term checkbox. Both write busLicSat and busLicExp on the fragment's mModifyParams,
 * formatted with TIME_EXP_PATTERN, and set the form item's label.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.view.View
import android.widget.CheckBox
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.toCalendar
import com.alberix.huilaidian.merchant.utils.toFormatString
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

/// 营业执照有效期至的点击事件
class BusLicExpClickListener(
    private val fragment: MrchModifyFragment,
    private val checkBox: CheckBox,
    private val item: UIKitFormItemText
) : (View) -> Unit {
    override fun invoke(view: View) {
        TimePickerDialogFragment().apply {
            // Seeds the picker with the stored start date. When busLicSat or mModifyParams is
            // null, the call is skipped and the picker keeps its own default.
            fragment.mModifyParams?.busLicSat?.toCalendar(fragment.TIME_EXP_PATTERN)?.let { setTime(it) }
            // with(fragment) brings setTimePickerPub, an extension declared in the fragment, into
            // scope so it can be applied to this picker.
            with(fragment) { this@apply.setTimePickerPub() }
            setTimePositiveClickListener { dialog, calendar ->
                dialog.dismiss()
                // 长期有效：有效期至设为“99991231”
                checkBox.isChecked = true
                val fd = calendar.toFormatString(fragment.TIME_EXP_PATTERN)
                fragment.mModifyParams?.busLicSat = fd
                fragment.mModifyParams?.busLicExp = "99991231"
                item.setText("${fd}至长期")
            }
        }.show(fragment)
    }
}

/**
 * Click listener for business license expiration date selection.
 */
class BusLicExpRangeClickListener(
    private val owner: MrchModifyFragment,
    private val checkBox: CheckBox,
    private val item: UIKitFormItemText,
) : (View) -> Unit {
    override fun invoke(v: View) {
        // Both calendars come from the stored dates and are null when nothing is stored or
        // mModifyParams is null.
        val minCalendar = owner.mModifyParams?.busLicSat?.toCalendar(owner.TIME_EXP_PATTERN)
        val maxCalendar = owner.mModifyParams?.busLicExp?.toCalendar(owner.TIME_EXP_PATTERN)
        val fragment = RangeTimePickerDialogFragment()
        with(owner) { fragment.setTimePickerPub(minCalendar, maxCalendar) }
        fragment.setRangeTimePositiveClickListener { dialog, startCalendar, endCalendar ->
            dialog.dismiss()
            // A range replaces long-term validity, so the checkbox is cleared.
            checkBox.isChecked = false
            val startExpString = startCalendar?.toFormatString(owner.TIME_EXP_PATTERN)
            val endExpString = endCalendar?.toFormatString(owner.TIME_EXP_PATTERN)
            owner.mModifyParams?.busLicSat = startExpString
            owner.mModifyParams?.busLicExp = endExpString
            // A null calendar gives a null string, which the concatenation renders as "null", e.g.
            // "null至null".
            item.text = startExpString + "至" + endExpString
        }
        fragment.show(owner)
    }
}
