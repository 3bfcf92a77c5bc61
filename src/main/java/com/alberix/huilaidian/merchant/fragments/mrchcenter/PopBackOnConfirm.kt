/*
 * Dialog click callback that, whatever the button, pops the navigation back stack found from the
 * wrapped alert dialog rather than from the dialog argument.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import net.welvenia.android.uikit.dialog.AlertDialogFragment

/// 点击确定时回退Fragment
class PopBackOnConfirm(private val alertDialog: AlertDialogFragment) :
    (DialogFragment, Int) -> Unit {
    override fun invoke(dialog: DialogFragment, which: Int) {
        alertDialog.findNavController().popBackStack()
    }
}
