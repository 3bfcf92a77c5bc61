package com.alberix.huilaidian.merchant.apiservice.mrch

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SettleCardChangeParams(
    var mercNo: String? = null,
    var settleName: String? = null,
    var settleCardNo: String? = null,
    var bankProv: String? = null,
    var bankName: String? = null,
    var bankBranchNo: String? = null
) : Parcelable
