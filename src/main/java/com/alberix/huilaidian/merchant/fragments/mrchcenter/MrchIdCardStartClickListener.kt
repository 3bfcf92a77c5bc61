/*
 * Lets the user pick only the merchant ID card start date, in a single-date picker. On confirm it
 * stores that start in mModifyParams and sets the expiry to the fixed "99991231" instead of a
 * picked date. It then checks the check box and shows the start with a fixed suffix in the form
 * item.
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
 * Click listener for merchant ID card start date selection.
 */
class MrchIdCardStartClickListener(
    private val owner: MrchModifyFragment,
    private val checkBox: CheckBox,
    private val item: UIKitFormItemText,
) : (View) -> Unit {
    override fun invoke(v: View) {
        val fragment = TimePickerDialogFragment()
        // The picker opens on the stored start when one parses with TIME_EXP_PATTERN; otherwise it
        // keeps its own default.
        owner.mModifyParams?.mrchIdCardStart?.toCalendar(owner.TIME_EXP_PATTERN)?.let {
            fragment.setTime(it)
        }
        with(owner) { fragment.setTimePickerPub() }
        fragment.setTimePositiveClickListener { dialog, startCalendar ->
            dialog.dismiss()
            // Checking here is the counterpart of the range listener, which unchecks the same box.
            checkBox.isChecked = true
            val startExpString = startCalendar.toFormatString(owner.TIME_EXP_PATTERN)
            owner.mModifyParams?.mrchIdCardStart = startExpString
            owner.mModifyParams?.mrchIdCardExpire = "99991231"
            item.text = startExpString + "至长期"
        }
        fragment.show(owner)
    }
}
