/*
 * Lists device ownership values, each with a code and a description, and makes each entry
 * Parcelable by writing only its ordinal.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

import android.os.Parcel
import android.os.Parcelable

enum class DevBelong(val code:String,val desc:String):Parcelable {
    SH("1","示例甲"),
    GT("2","示例乙");

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()){

    }

    // createFromParcel reads the ordinal back
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Because the ordinal is the only thing written, reordering or inserting entries changes
        // which constant an already-parcelled value comes back as.
        parcel.writeInt(ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DevBelong> {
        override fun createFromParcel(parcel: Parcel): DevBelong {
            // An out-of-range index, such as 2 with the two entries here, throws instead of
            // returning null.
            return DevBelong.values()[parcel.readInt()]
        }

        override fun newArray(size: Int): Array<DevBelong?> {
            return arrayOfNulls(size)
        }
    }
}
