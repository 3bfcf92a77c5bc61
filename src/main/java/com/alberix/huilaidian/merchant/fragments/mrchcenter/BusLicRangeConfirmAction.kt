/*
 * Confirm handler for a range picker. It dismisses the dialog, clears the long-term checkbox and
 * stores the picked start and end on mModifyParams as TIME_EXP_PATTERN strings. It then shows them
 * on the form item joined by 至.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.widget.CheckBox
import com.alberix.huilaidian.merchant.utils.toFormatString
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment
import java.util.Calendar

/// 营业执照时间范围的点击事件
class BusLicRangeConfirmAction(
    private val fragment: MrchModifyFragment,
    private val checkBox: CheckBox,
    private val item: UIKitFormItemText,
    private val startDate: Calendar,
    private val endDate: Calendar
) : (RangeTimePickerDialogFragment, Calendar?, Calendar?) -> Unit {
    override fun invoke(
        dialog: RangeTimePickerDialogFragment,
        start: Calendar?,
        end: Calendar?
    ) {
        dialog.dismiss()
        // 取消「营业执照长期有效」
        checkBox.isChecked = false
        val fs = start?.toFormatString(fragment.TIME_EXP_PATTERN)
        val fe = end?.toFormatString(fragment.TIME_EXP_PATTERN)
        fragment.mModifyParams?.busLicSat = fs
        fragment.mModifyParams?.busLicExp = fe
        // A null side appears as the literal "null" in the label.
        item.setText("$fs" + "至$fe")
    }
}
