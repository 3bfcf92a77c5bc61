/*
 * Carries one withdrawal record's ten nullable string fields, such as amount, status, time and
 * card number, as a Parcelable. writeToParcel and the Parcel constructor form a pair: CREATOR
 * calls the constructor, which reads the strings back in the order they were written.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

import android.os.Parcel
import android.os.Parcelable

class CashInfo() : Parcelable {
    var cashName: String? = null //提款银行名字
    var cashFlowNo: String? = null //提款流水号
    var cashTime: String? = null//提款时间
    var cashStatus: String? = null//提款状态
    var cashAmt: String? = null//提款金额
    var paymentTime: String? = null//交易时间
    var increType: String? = null//增减博类型
    var cashType: String? = null//提款类型
    var cashNo: String? = null//提款卡号
    var mercName: String? = null
    /**
     * Public, unlike CardInfo's, so code other than CREATOR can also build from a Parcel; the read
     * order must match writeToParcel field for field.
     */
    constructor(parcel: Parcel) : this() {
        cashName = parcel.readString()
        cashFlowNo = parcel.readString()
        cashTime = parcel.readString()
        cashStatus = parcel.readString()
        cashAmt = parcel.readString()
        paymentTime = parcel.readString()
        increType = parcel.readString()
        cashType = parcel.readString()
        cashNo = parcel.readString()
        mercName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cashName)
        parcel.writeString(cashFlowNo)
        parcel.writeString(cashTime)
        parcel.writeString(cashStatus)
        parcel.writeString(cashAmt)
        parcel.writeString(paymentTime)
        parcel.writeString(increType)
        parcel.writeString(cashType)
        parcel.writeString(cashNo)
        parcel.writeString(mercName)
    }

    /**
     * Zero means the contents hold no file descriptors, since every field is a String.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CashInfo> {
        override fun createFromParcel(parcel: Parcel): CashInfo {
            return CashInfo(parcel)
        }

        override fun newArray(size: Int): Array<CashInfo?> {
            return arrayOfNulls(size)
        }
    }


}
