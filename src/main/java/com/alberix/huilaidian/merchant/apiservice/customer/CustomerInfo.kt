package com.alberix.huilaidian.merchant.apiservice.customer

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class CustomerInfo : Parcelable
