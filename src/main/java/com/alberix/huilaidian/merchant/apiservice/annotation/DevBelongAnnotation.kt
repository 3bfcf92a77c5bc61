/*
 * Marks a parameter or field as holding a device ownership value and re-exposes the two DevBelong
 * constants under the annotation's name.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

/**
 * 设备归属 注解
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
annotation class DevBelongAnnotation {
    companion object {
        val SH = DevBelong.SH
        val GT = DevBelong.GT
    }
}
