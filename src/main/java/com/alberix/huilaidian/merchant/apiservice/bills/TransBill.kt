package com.alberix.huilaidian.merchant.apiservice.bills

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** A daily ("yyyy-MM-dd") or monthly ("yyyy-MM") bill; the compares are percentages against the period before. */
@Parcelize
data class TransBill(
    var billDate: String? = null,
    var transAmt: String? = null,
    var transNum: String? = null,
    var lastAmtCompare: String? = null,
    var lastNumCompare: String? = null
) : Parcelable
