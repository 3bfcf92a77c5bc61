package com.alberix.huilaidian.merchant.apiservice.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BankBranchInfo(
    var bankBranchId: String? = null,
    var bankBranchName: String? = null
) : Parcelable
