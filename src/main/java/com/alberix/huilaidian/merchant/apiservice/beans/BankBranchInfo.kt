/*
 * Parcelable bank branch entry: branch number and name plus bankId, passable in a Bundle or
 * Intent.
 */
package com.alberix.huilaidian.merchant.apiservice.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BankBranchInfo(
    var bankBranchNo: String? = null,
    var bankBranchName: String? = null,
    var bankId: String? = null
) : Parcelable
