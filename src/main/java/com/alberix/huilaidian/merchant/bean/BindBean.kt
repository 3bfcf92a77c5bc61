/*
 * Holds the parameters handed to the binding screen and makes them Parcelable by hand. The
 * secondary constructor reads fields in the same order that writeToParcel writes them, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.alberix.huilaidian.merchant.bean

import android.os.Parcel
import android.os.Parcelable
import com.alberix.huilaidian.merchant.apiservice.annotation.DevBelong
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceType
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo

/**
 * 绑定界面的相关参数
 */
data class BindBean(
    var mrchInfo: MrchInfo? = null,
    var tpUrl: String? = null, //绑定二维码属性
    var csn: String? = null, //绑定二维码属性(也是刷脸二维码属性)
    var devJson: String? = null, //绑定二维码属性
    var devName: String? = null, //绑定二维码名称,可以不填，但是方便界面提示
    var trmNo: String? = null, //绑定二维码属性 (注意：不是tid)

    /**
     * 绑定方式内部，绑定设备的绑定方式，如自助，收款
     */
    var bindType: DeviceType? = DeviceType.UNKNOWN,

    /**
     * 外部，各种绑定入口的绑定归属
     */
    var bindDevBelong: DevBelong? = null,
    var needBindPay: Boolean? = null,

    /** 设备信息添加字段 */
    var devType: String? = null,
    var devFormType: String? = null,
    var deviceRemark: String? = null,
    var operateType: String? = null,
    var internalShopCode: String? = null,
    var equipType: String? = null,
) : Parcelable {

    /**
     * Reads must follow writeToParcel field by field. A new property needs a write and a read at
     * the same position, or every later field is read into the wrong slot.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(MrchInfo::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(DeviceType::class.java.classLoader),
        parcel.readParcelable(DevBelong::class.java.classLoader),
        parcel.readInt() == 1,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // mrchInfo goes first because the constructor reads it first.
        parcel.writeParcelable(mrchInfo, flags)
        // 写入顺序需与读取顺序一致
        parcel.writeString(tpUrl)
        parcel.writeString(csn)
        parcel.writeString(devJson)
        parcel.writeString(devName)
        parcel.writeString(trmNo)
        // A null bindType is written as null and comes back as null, not as the UNKNOWN default.
        parcel.writeParcelable(bindType, flags)
        parcel.writeParcelable(bindDevBelong, flags)
        // Only true is encoded as 1, so a null needBindPay reads back as false.
        parcel.writeInt(if (needBindPay == true) 1 else 0)
        parcel.writeString(devType)
        parcel.writeString(devFormType)
        parcel.writeString(deviceRemark)
        parcel.writeString(operateType)
        parcel.writeString(internalShopCode)
        parcel.writeString(equipType)
    }

    /**
     * Returns 0 because no file descriptors are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR so that Android finds the creator it needs to unparcel the object.
     */
    companion object CREATOR : Parcelable.Creator<BindBean> {
        override fun createFromParcel(parcel: Parcel): BindBean {
            return BindBean(parcel)
        }

        override fun newArray(size: Int): Array<BindBean?> {
            return arrayOfNulls(size)
        }
    }
}
