/*
 * Lists the four shop-list layouts, each with a code and a label. The enum is Parcelable and
 * writes only its ordinal.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

import android.os.Parcel
import android.os.Parcelable

enum class ShopListType(val shopListType: String, val shopListTypeStr: String) : Parcelable {
    DAN_DAN("0", "单商户单门店"), DAN_DUO("1", "单商户多门店"), DUO_DAN("2", "多商户单门店"), DUO_DUO("3", "多商户多门店");

    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    /**
     * Because the ordinal is what gets written, reordering or inserting constants changes which
     * constant an already written parcel decodes to.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // CREATOR restores the constant from its ordinal
        parcel.writeInt(ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShopListType> {
        override fun createFromParcel(parcel: Parcel): ShopListType {
            // An ordinal outside 0..3 throws an index exception rather than returning a default.
            return values()[parcel.readInt()]
        }

        override fun newArray(size: Int): Array<ShopListType?> {
            return arrayOfNulls(size)
        }
    }
}
