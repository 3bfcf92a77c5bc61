/*
 * Lists concrete device kinds, each keyed by a form type code and a type code with a description,
 * and makes each entry Parcelable by its ordinal.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

import android.os.Parcel
import android.os.Parcelable

//设备类型
enum class DeviceType(val devFormType:String,val devType:String,val devDesc:String): Parcelable {
    /**
     * An entry is identified only by its two codes together, because type "1" alone fits both POS
     * and SPEAKER.
     */
    UNKNOWN("-1","-1","未知设备"),
    POS("1","1","POS机"),
    TP("1","2","台牌"),
    DRAGONFLY_BRUSH_FACE("1","3","扫脸付设备"),
    RECEIVE_PAYMENT_TERMINAL("1","4","收款终端"),
    SCAN_CODE_BOX("1","5","扫码盒子"),
    SPEAKER("2","1","云音箱"),
    PRINTER("2","2","云打印机");

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()){

    }

    // createFromParcel reads the ordinal back
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Reordering the entries shifts their ordinals, so previously parcelled values would
        // restore to different constants.
        parcel.writeInt(ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceType> {
        override fun createFromParcel(parcel: Parcel): DeviceType {
            // An index outside 0 to 7 throws rather than falling back to UNKNOWN.
            return DeviceType.values()[parcel.readInt()]
        }

        override fun newArray(size: Int): Array<DeviceType?> {
            return arrayOfNulls(size)
        }
    }
}
