/*
 * Lets the user pick a start and end date for the merchant ID card in a range picker, bounded by
 * the dates already held in the owner's mModifyParams. On confirm it writes both dates back,
 * unchecks the check box and shows the range in the form item. MrchIdCardStartClickListener writes
 * the same two fields but uses a fixed expiry.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.view.View
import android.widget.CheckBox
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.toCalendar
import com.alberix.huilaidian.merchant.utils.toFormatString
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment

/**
 * Click listener for merchant ID card expiration date selection.
 */
class MrchIdCardExpClickListener(
    private val owner: MrchModifyFragment,
    private val checkBox: CheckBox,
    private val item: UIKitFormItemText,
) : (View) -> Unit {
    override fun invoke(v: View) {
        // Both bounds are parsed with TIME_EXP_PATTERN, and a missing stored value leaves that
        // bound null.
        val minCalendar = owner.mModifyParams?.mrchIdCardStart?.toCalendar(owner.TIME_EXP_PATTERN)
        val maxCalendar = owner.mModifyParams?.mrchIdCardExpire?.toCalendar(owner.TIME_EXP_PATTERN)
        val fragment = RangeTimePickerDialogFragment()
        with(owner) { fragment.setTimePickerPub(minCalendar, maxCalendar) }
        fragment.setRangeTimePositiveClickListener { dialog, startCalendar, endCalendar ->
            dialog.dismiss()
            // Unchecking records that a real end date was picked, the opposite of what the
            // start-only listener does.
            checkBox.isChecked = false
            val startExpString = startCalendar?.toFormatString(owner.TIME_EXP_PATTERN)
            val endExpString = endCalendar?.toFormatString(owner.TIME_EXP_PATTERN)
            owner.mModifyParams?.mrchIdCardStart = startExpString
            owner.mModifyParams?.mrchIdCardExpire = endExpString
            item.text = startExpString + "至" + endExpString
        }
        fragment.show(owner)
    }
}
