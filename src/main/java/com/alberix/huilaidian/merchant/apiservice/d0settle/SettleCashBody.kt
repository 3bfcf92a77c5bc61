/*
 * Parcelable cash-out result: respCode, respMsg and status, cashNo, the realAmt, settleAmt and
 * charAmt amounts as Strings, plus arriveTime and settleTime.
 */
package com.alberix.huilaidian.merchant.apiservice.d0settle

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SettleCashBody(
    var respCode: String? = null,
    var respMsg: String? = null,
    var status: String? = null,
    var cashNo: String? = null,
    var realAmt: String? = null,
    var settleAmt: String? = null,
    var charAmt: String? = null,
    var arriveTime: String? = null,
    var settleTime: String? = null
) : Parcelable
