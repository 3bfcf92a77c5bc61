/*
 * Carries a merchant's balance, bank cards and withdrawal rates and limits between Android
 * components as a Parcelable. writeToParcel writes seven strings and one typed CardInfo list in a
 * fixed order. The Parcel constructor reads them back in that same order, and CREATOR hands that
 * constructor to Android's unmarshalling.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

import android.os.Parcel
import android.os.Parcelable

class BalanceUserInfo() : Parcelable {
    var balance: String? = null //余额
    var cardInfos: List<CardInfo>? = null //银行卡信息
    var cashRate: String? = null //提现费率
    var chargeAmt: String? = null //提现单笔
    var cardSize: String? = null //提现次数
    var preserveBalance: String? = null //预留余额
    var cashLimitAmt: String? = null //提现限额
    var serviceRate: String? = null //手续费

    protected constructor(parcel: Parcel) : this() {
        balance = parcel.readString()
        // Needs CardInfo.CREATOR. A null cardInfos written by writeTypedList reads back as null,
        // not as an empty list.
        cardInfos = parcel.createTypedArrayList(CardInfo.CREATOR)
        cashRate = parcel.readString()
        chargeAmt = parcel.readString()
        cardSize = parcel.readString()
        preserveBalance = parcel.readString()
        cashLimitAmt = parcel.readString()
        serviceRate = parcel.readString()
    }

    /**
     * The field order here must match the Parcel constructor exactly, so any added field goes at
     * the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(balance)
        parcel.writeTypedList(cardInfos)
        parcel.writeString(cashRate)
        parcel.writeString(chargeAmt)
        parcel.writeString(cardSize)
        parcel.writeString(preserveBalance)
        parcel.writeString(cashLimitAmt)
        parcel.writeString(serviceRate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BalanceUserInfo> {
        override fun createFromParcel(parcel: Parcel): BalanceUserInfo {
            return BalanceUserInfo(parcel)
        }

        override fun newArray(size: Int): Array<BalanceUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
