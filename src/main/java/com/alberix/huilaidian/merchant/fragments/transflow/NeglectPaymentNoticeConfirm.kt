/*
 * Closes the voice tip popup and stores a true flag under KEY_NEGLECT_PAYMENT_NOTICE_TIPS in MMKV,
 * recording that the payment notice tip was dismissed for good.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import androidx.core.content.edit
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.widget.VoiceTipPopupWindow

/**
 * 关闭弹窗并记录不再提示收款通知
 */
class NeglectPaymentNoticeConfirm(private val window: VoiceTipPopupWindow) : () -> Unit {

    override fun invoke() {
        window.dismiss()
        // If mmkv() yields null, the popup still closes but nothing is stored.
        mmkv()?.edit {
            putBoolean("KEY_NEGLECT_PAYMENT_NOTICE_TIPS", true)
        }
    }
}
