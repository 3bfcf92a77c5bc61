package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.view.View
import android.widget.CheckBox
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.toCalendar
import com.alberix.huilaidian.merchant.utils.toFormatString
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

/// 营业执照有效期至的点击事件
class BusLicExpClickListener(
    private val fragment: MrchModifyFragment,
    private val checkBox: CheckBox,
    private val item: UIKitFormItemText
) : (View) -> Unit {
    override fun invoke(view: View) {
        TimePickerDialogFragment().apply {
            // Preselects the stored start date if it parses with TIME_EXP_PATTERN; otherwise the
            // picker keeps its default.
            fragment.mModifyParams?.busLicSat?.toCalendar(fragment.TIME_EXP_PATTERN)?.let { setTime(it) }
            with(fragment) { this@apply.setTimePickerPub() }
            setTimePositiveClickListener { dialog, calendar ->
                dialog.dismiss()
                // 长期有效：有效期至设为“99991231”
                checkBox.isChecked = true
                // The picked date becomes the start date, not the expiry. The check box is forced
                // on to match the fixed expiry.
                val fd = calendar.toFormatString(fragment.TIME_EXP_PATTERN)
                fragment.mModifyParams?.busLicSat = fd
                fragment.mModifyParams?.busLicExp = "99991231"
                item.setText("$fd至长期")
            }
        }.show(fragment)
    }
}
