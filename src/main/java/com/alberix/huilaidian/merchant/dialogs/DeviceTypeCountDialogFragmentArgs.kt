/*
 * Carries the device count array to the count dialog under the key "typesInfo": toBundle stores it
 * as a parcelable array and fromBundle reads it back, casting each element to DeviceTypeCountInfo.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.beans.DeviceTypeCountInfo

data class DeviceTypeCountDialogFragmentArgs(
    val typesInfo: Array<DeviceTypeCountInfo>
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelableArray("typesInfo", this.typesInfo)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceTypeCountDialogFragmentArgs {
            // Set so the parcelables unmarshal with this app's classes.
            bundle.classLoader = DeviceTypeCountDialogFragmentArgs::class.java.classLoader
            // A missing key throws IllegalArgumentException; an element of another type throws
            // ClassCastException.
            val typesInfo = bundle.getParcelableArray("typesInfo")?.map { it as DeviceTypeCountInfo }?.toTypedArray()
                ?: throw IllegalArgumentException("Required argument \"typesInfo\" is missing and does not have an android:defaultValue")
            return DeviceTypeCountDialogFragmentArgs(typesInfo)
        }
    }
}
