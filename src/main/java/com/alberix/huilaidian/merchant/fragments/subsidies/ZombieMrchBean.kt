/*
 * Holds a Parcelable record made of a boolean flag, a name, two bank-card strings and an isAuth
 * string. writeToParcel and the Parcel constructor must keep the same field order: the boolean as
 * one byte, then the four nullable strings. CREATOR rebuilds instances from that layout.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.os.Parcel
import android.os.Parcelable

class ZombieMrchBean() : Parcelable {
    var isZombieMrch: Boolean = false
    var zombieMrchName: String? = null
    var bankCardNo: String? = null
    var bankCardName: String? = null
    var isAuth : String? = null

    constructor(parcel: Parcel) : this() {
        // Written as 1 or 0. Any non-zero byte reads back as true.
        isZombieMrch = parcel.readByte() != 0.toByte()
        zombieMrchName = parcel.readString()
        bankCardNo = parcel.readString()
        bankCardName = parcel.readString()
        isAuth = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isZombieMrch) 1 else 0)
        parcel.writeString(zombieMrchName)
        parcel.writeString(bankCardNo)
        parcel.writeString(bankCardName)
        parcel.writeString(isAuth)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ZombieMrchBean> {
        override fun createFromParcel(parcel: Parcel): ZombieMrchBean {
            return ZombieMrchBean(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the platform to fill.
         */
        override fun newArray(size: Int): Array<ZombieMrchBean?> {
            return arrayOfNulls(size)
        }
    }
}
