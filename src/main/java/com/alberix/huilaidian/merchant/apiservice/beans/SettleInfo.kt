/*
 * Parcelable holder of settlement type, name and description, letting it pass between Android
 * components through a Parcel.
 */
package com.alberix.huilaidian.merchant.apiservice.beans

import android.os.Parcel
import android.os.Parcelable

data class SettleInfo (
    var settleType: String? = null ,
    var settleName: String? = null ,
    var settleDesc: String? = null
):Parcelable {
    /**
     * Reads the strings in the same order writeToParcel writes them; changing one order without
     * the other swaps fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(settleType)
        parcel.writeString(settleName)
        parcel.writeString(settleDesc)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the CREATOR field by name to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<SettleInfo> {
        override fun createFromParcel(parcel: Parcel): SettleInfo {
            return SettleInfo(parcel)
        }

        override fun newArray(size: Int): Array<SettleInfo?> {
            return arrayOfNulls(size)
        }
    }

}
