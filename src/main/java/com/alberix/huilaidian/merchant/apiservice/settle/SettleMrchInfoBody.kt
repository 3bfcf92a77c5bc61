package com.alberix.huilaidian.merchant.apiservice.settle

import android.os.Parcelable
import com.alberix.huilaidian.merchant.apiservice.annotation.AutoCashFlag
import kotlinx.android.parcel.Parcelize

/** settle/querySettleInfo: the merchant's settle card, rate, limits, cash-out hours and automatic cash-out. */
@Parcelize
data class SettleMrchInfoBody(
    var mercNo: String? = null,
    var mercName: String? = null,
    var cardNo: String? = null,
    var bankName: String? = null,
    var settleRate: String? = null,
    var minServiceAmt: String? = null,
    var minSettleAmt: String? = null,
    var singleMaxAmt: String? = null,
    var availBalance: String? = null,
    var autoCashFlag: String? = null,
    var autoCashAmt: String? = null,
    var liftingAmts: List<String>? = null,
    var bankNam: String? = null,
    var dayMaxAmt: String? = null,
    var monthMaxAmt: String? = null,
    var withdrawTimeStart: String? = null,
    var withdrawTimeEnd: String? = null
) : Parcelable {
    /** Automatic cash-out is on: every trade (笔笔提) or from an amount (满额提). */
    val isAutoCash: Boolean
        get() = autoCashFlag == AutoCashFlag.EVERY_AUTO_CASH.cashFlag || autoCashFlag == AutoCashFlag.FULL_AUTO_CASH.cashFlag
}
