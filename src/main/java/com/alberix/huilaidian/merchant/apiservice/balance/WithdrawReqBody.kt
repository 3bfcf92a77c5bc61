/*
 * Carries a withdrawal request as ten nullable strings, all assigned after construction, and makes
 * the object Parcelable. writeToParcel flattens the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR gives Android the entry point that calls
 * the Parcel constructor when it rebuilds an instance.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

import android.os.Parcel
import android.os.Parcelable

class WithdrawReqBody() : Parcelable {
    var cashAmt:String? = null
    var cardNo:String? = null
    var bankName:String? = null
    var chargeAmt:String? = null
    var cashFlowNo:String? = null
    var verifyCode:String? = null
    var wxNickName:String? = null
    var serviceFee:String? = null
    @WithdrawType var type:String? = null
    var orderNo:String? = null

    /**
     * The order of reads is positional, so a new field needs a read here at the same index as its
     * write below. If one read is skipped, every later field shifts: with no read for serviceFee,
     * for example, serviceFee would get the type value and type would get the orderNo value.
     */
    constructor(parcel: Parcel) : this() {
        cashAmt = parcel.readString()
        cardNo = parcel.readString()
        bankName = parcel.readString()
        chargeAmt = parcel.readString()
        cashFlowNo = parcel.readString()
        verifyCode = parcel.readString()
        wxNickName = parcel.readString()
        serviceFee = parcel.readString()
        type = parcel.readString()
        orderNo = parcel.readString()
    }

    /**
     * Parcel.writeString accepts null and readString returns it again, so fields that were never
     * set come back as null after the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cashAmt)
        parcel.writeString(cardNo)
        parcel.writeString(bankName)
        parcel.writeString(chargeAmt)
        parcel.writeString(cashFlowNo)
        parcel.writeString(verifyCode)
        parcel.writeString(wxNickName)
        parcel.writeString(serviceFee)
        parcel.writeString(type)
        parcel.writeString(orderNo)
    }

    /**
     * Returning 0 means the flattened form holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR produces the static field that Android's Parcelable machinery
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<WithdrawReqBody> {
        override fun createFromParcel(parcel: Parcel): WithdrawReqBody {
            return WithdrawReqBody(parcel)
        }

        override fun newArray(size: Int): Array<WithdrawReqBody?> {
            return arrayOfNulls(size)
        }
    }


}
