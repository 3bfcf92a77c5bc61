/*
 * Holds one bank card's five nullable string fields so Android can pass it between components as a
 * Parcelable; CREATOR rebuilds a copy by reading the fields back in the order writeToParcel wrote
 * them.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

import android.os.Parcel
import android.os.Parcelable

/**
 * 银行卡信息封装类
 */
class CardInfo() : Parcelable {
    var cardNo: String? = null//卡号
    var mercNo: String? = null//商户号
    var bankName: String? = null//银行名称
    var cardStatus: String? = null//银行卡状态
    var bindStatus: String? = null//绑定状态

    /**
     * Reads must follow the same order as writeToParcel writes; adding or reordering a field on
     * one side only would shift every later value.
     */
    protected constructor(parcel: Parcel) : this() {
        cardNo = parcel.readString()
        mercNo = parcel.readString()
        bankName = parcel.readString()
        cardStatus = parcel.readString()
        bindStatus = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cardNo)
        dest.writeString(mercNo)
        dest.writeString(bankName)
        dest.writeString(cardStatus)
        dest.writeString(bindStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardInfo> {
        override fun createFromParcel(parcel: Parcel): CardInfo {
            return CardInfo(parcel)
        }

        override fun newArray(size: Int): Array<CardInfo?> {
            return arrayOfNulls(size)
        }
    }

}
