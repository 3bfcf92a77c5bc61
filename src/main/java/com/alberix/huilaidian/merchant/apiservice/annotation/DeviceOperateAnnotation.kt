package com.alberix.huilaidian.merchant.apiservice.annotation

/** A value of DeviceOperate */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class DeviceOperateAnnotation
