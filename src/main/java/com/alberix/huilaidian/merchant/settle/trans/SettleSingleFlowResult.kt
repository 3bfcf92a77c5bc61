/*
 * Carries one settlement record as sixteen nullable strings and makes it Parcelable. writeToParcel
 * writes the fields in declaration order, and the Parcel constructor reads them back in that same
 * order, so both lists must change together.
 */
package com.alberix.huilaidian.merchant.settle.trans

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SettleSingleFlowResult(
    var respCode: String? = "",
    var respMsg: String? = "",
    var settleAmt: String? = "",
    var realAmt: String? = "",
    var cashNo: String? = "",
    var cardNo: String? = "",
    var bankName: String? = "",
    var charAmt: String? = "",
    var status: String? = "",
    var settleType: String? = "",
    var mercNo: String? = "",
    var mercName: String? = "",
    var settleTime: String? = "",
    var arriveTime: String? = "",
    var realTime: String? = "",
    var settleDate: String? = ""
) : Parcelable {
    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up when
     * rebuilding instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SettleSingleFlowResult> {
        override fun createFromParcel(parcel: Parcel): SettleSingleFlowResult {
            return SettleSingleFlowResult(parcel)
        }

        /**
         * Returns an all-null array of the requested size; for example, size 3 gives [null, null,
         * null].
         */
        override fun newArray(size: Int): Array<SettleSingleFlowResult?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the values strictly by position, so a mismatch with the write order moves them into
     * the wrong fields; for example, swapping the settleAmt and realAmt writes would swap the two
     * amounts.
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * writeString accepts null, so null fields come back as null rather than as their empty
     * defaults; flags is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(respCode)
            writeString(respMsg)
            writeString(settleAmt)
            writeString(realAmt)
            writeString(cashNo)
            writeString(cardNo)
            writeString(bankName)
            writeString(charAmt)
            writeString(status)
            writeString(settleType)
            writeString(mercNo)
            writeString(mercName)
            writeString(settleTime)
            writeString(arriveTime)
            writeString(realTime)
            writeString(settleDate)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }
}
