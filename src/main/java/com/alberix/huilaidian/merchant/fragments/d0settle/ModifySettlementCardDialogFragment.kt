package com.alberix.huilaidian.merchant.fragments.d0settle

import net.welvenia.android.uikit.dialog.AlertDialogFragment

/**
 * Asks to switch the merchant's settlement card (done in the mini program) before a next-day or
 * real-time settlement can be applied for; the caller sets the buttons.
 */
class ModifySettlementCardDialogFragment : AlertDialogFragment() {
    init {
        title = "切换结算卡"
        setMessage("商户信息未完善，需切换结算银行卡并补充商户资料后，方可申请次日或实时结算。")
    }
}
