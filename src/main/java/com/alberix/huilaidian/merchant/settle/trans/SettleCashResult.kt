/*
 * Holds the result of a cash settlement request as nine nullable strings and lets it pass between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel move the fields in
 * one fixed order. The CREATOR companion calls that constructor to rebuild instances.
 */
package com.alberix.huilaidian.merchant.settle.trans

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SettleCashResult(var respCode: String? = "",
                            var respMsg: String? = "",
                            var status: String? = "",
                            var cashNo: String? = "",
                            var realAmt: String? = "",
                            var settleAmt: String? = "",
                            var charAmt: String? = "",
                            var arriveTime: String? = "",
                            var settleTime: String? = "") : Parcelable {
    /**
     * Reads the nine strings back in exactly the order writeToParcel wrote them; changing the
     * order on either side would silently shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(respCode)
        parcel.writeString(respMsg)
        parcel.writeString(status)
        parcel.writeString(cashNo)
        parcel.writeString(realAmt)
        parcel.writeString(settleAmt)
        parcel.writeString(charAmt)
        parcel.writeString(arriveTime)
        parcel.writeString(settleTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the companion becomes the static CREATOR field that Android looks up when
     * unparcelling; newArray returns an all-null array of the requested size for the framework to
     * fill.
     */
    companion object CREATOR : Parcelable.Creator<SettleCashResult> {
        override fun createFromParcel(parcel: Parcel): SettleCashResult {
            return SettleCashResult(parcel)
        }

        override fun newArray(size: Int): Array<SettleCashResult?> {
            return arrayOfNulls(size)
        }
    }
}
