package com.alberix.huilaidian.merchant.apiservice.annotation

/** A real-name verification status */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class RealNameStatus
