/*
 * Parcelable device entry whose kind is the pair devFormType and devType, checked against
 * DeviceType constants.
 */
package com.alberix.huilaidian.merchant.apiservice.csndevice

import android.os.Parcelable
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceType
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DevInfo(
    var devSn: String? = null,
    var trmNo: String? = null,
    var devName: String? = null,
    var devFormType: String? = null,
    var devType: String? = null,
    var devUrl: String? = null,
    var relateStatus: String? = null,
    var bindStatus: String? = null,
    var bindTime: String? = null
) : Parcelable {
    /**
     * Both fields must match the PRINTER pair; a matching devType under another devFormType is not
     * a printer.
     */
    fun isPrinter(): Boolean = devFormType == DeviceType.PRINTER.devFormType && devType == DeviceType.PRINTER.devType

    /**
     * Same two-field match against the SPEAKER pair.
     */
    fun isSpeaker(): Boolean = devFormType == DeviceType.SPEAKER.devFormType && devType == DeviceType.SPEAKER.devType
    /** [isPrinter] / [isSpeaker] as the callers that read them as properties name them. */
    val isPrinter: Boolean @JvmName("isPrinterValue") get() = isPrinter()
    /**
     * As with isPrinter above, JvmName stops this getter's default JVM name from clashing with
     * isSpeaker().
     */
    val isSpeaker: Boolean @JvmName("isSpeakerValue") get() = isSpeaker()
}
