package com.alberix.huilaidian.merchant.apiservice.bills

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class TransBill : Parcelable
