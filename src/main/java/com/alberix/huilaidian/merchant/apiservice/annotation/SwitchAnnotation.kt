package com.alberix.huilaidian.merchant.apiservice.annotation

/** A Switch code */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class SwitchAnnotation
