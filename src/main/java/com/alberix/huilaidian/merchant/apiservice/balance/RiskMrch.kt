/*
 * Holds three nullable strings and makes them Parcelable, so a RiskMrch can be flattened into an
 * Android Parcel and rebuilt from it. writeToParcel and the Parcel constructor must handle the
 * fields in the same order.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

import android.os.Parcel
import android.os.Parcelable
import com.alberix.huilaidian.merchant.apiservice.annotation.RiskMerchantStatus

data class RiskMrch(
        var mercNo: String? = null,
        var mercName: String? = null,
        @RiskMerchantStatus var mercAppealStatus: String? = null
) : Parcelable {
    /**
     * Reads the three strings back in the exact order writeToParcel wrote them; swapping any two
     * reads would put, for example, mercName's value into mercNo.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mercNo)
        parcel.writeString(mercName)
        parcel.writeString(mercAppealStatus)
    }

    /**
     * Returning 0 means the flattened form holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * for Parcelable types.
     */
    companion object CREATOR : Parcelable.Creator<RiskMrch> {
        override fun createFromParcel(parcel: Parcel): RiskMrch {
            return RiskMrch(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<RiskMrch?> {
            return arrayOfNulls(size)
        }
    }


}
