package com.alberix.huilaidian.merchant.apiservice.annotation

/** A value of BindStatus */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class BindStatusAnnotation
