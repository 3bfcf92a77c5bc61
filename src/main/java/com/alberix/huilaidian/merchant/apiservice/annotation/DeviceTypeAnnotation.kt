package com.alberix.huilaidian.merchant.apiservice.annotation

/** A device type, told by its form type and type code */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class DeviceTypeAnnotation {
    companion object {
        /** The DeviceType of a form type and type code, null for an unknown pair. */
        fun getDeviceType(devFormType: String?, devType: String?): DeviceType? =
            DeviceType.values().firstOrNull { it.devFormType == devFormType && it.devType == devType }

        fun getDeviceTypeDesc(devFormType: String?, devType: String?): String =
            (getDeviceType(devFormType, devType) ?: DeviceType.UNKNOWN).devDesc
    }
}
