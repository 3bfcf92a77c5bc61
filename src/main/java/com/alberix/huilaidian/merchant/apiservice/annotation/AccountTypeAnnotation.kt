package com.alberix.huilaidian.merchant.apiservice.annotation

/** A value of AccountType */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class AccountTypeAnnotation
