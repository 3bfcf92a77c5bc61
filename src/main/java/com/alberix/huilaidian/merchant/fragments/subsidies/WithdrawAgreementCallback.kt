/*
 * Saves the user's withdraw-agreement choice in mmkv storage under "withdraw_agreement" and, when
 * the choice is false, pops the navigation back stack from the dialog.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import androidx.core.content.edit
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.dialogs.AgreementRemindDialog
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.putUserAttachAttributes

internal class WithdrawAgreementCallback(
        private val dialog: AgreementRemindDialog
) : (Boolean) -> Unit{
    override fun invoke(checked: Boolean) {
        // When mmkv() returns null the choice is not saved, but the back-stack pop below still
        // runs.
        mmkv()?.edit {
            putUserAttachAttributes("withdraw_agreement", checked)
        }
        if (!checked){
            dialog.findNavController().popBackStack()
        }
    }
}
