/*
 * Marks a parameter or field as holding a device form type, and maps a code back to its
 * DevFormType entry.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

/**+
 * 设备类型【收款设备、硬件设备】
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
annotation class DevFormTypeAnnotation{
    companion object {
        val PAY_DEVICE = DevFormType.PAY_DEVICE
        val EXTERNAL_DEVICE = DevFormType.EXTERNAL_DEVICE
        /**
         * Checks every DevFormType entry in declaration order for a code equal to the input, and
         * returns the first match or null when there is none.
         */
        fun getDevFormType(code: String?): DevFormType? {
            DevFormType.values().forEach {
                if(code==it.code){
                    return@getDevFormType it
                }
            }

            return null
        }
    }

}
