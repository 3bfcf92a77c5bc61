package com.alberix.huilaidian.merchant.apiservice.annotation

/** Organization numbers */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class OrganizationAnnotation
