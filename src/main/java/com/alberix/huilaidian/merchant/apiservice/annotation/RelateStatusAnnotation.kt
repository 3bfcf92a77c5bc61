/*
 * Marks values holding a device relate status; the companion re-exposes the two DeviceRelateStatus
 * constants under these names.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

/** A value of DeviceRelateStatus */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class RelateStatusAnnotation {
    companion object {
        val RELEATE = DeviceRelateStatus.RELATE
        val NOT_RELATE = DeviceRelateStatus.NOT_RELATE
    }
}
