/*
 * Parcelable bill summary for one billDate: amount and count, each with its lastAmtCompare or
 * lastNumCompare value, all Strings.
 */
package com.alberix.huilaidian.merchant.apiservice.bills

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TransBill(
    var billDate: String? = null,
    var transAmt: String? = null,
    var lastAmtCompare: String? = null,
    var transNum: String? = null,
    var lastNumCompare: String? = null
) : Parcelable
