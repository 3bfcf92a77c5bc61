/*
 * Parcelable bank entry with bankId, bankName and bankIcon, passable between Android components.
 */
package com.alberix.huilaidian.merchant.apiservice.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BankInfo(
    var bankId: String? = null,
    var bankName: String? = null,
    var bankIcon: String? = null
) : Parcelable
