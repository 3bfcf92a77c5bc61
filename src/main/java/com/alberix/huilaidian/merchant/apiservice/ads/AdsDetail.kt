package com.alberix.huilaidian.merchant.apiservice.ads

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class AdsDetail : Parcelable
