package com.alberix.huilaidian.merchant.apiservice.annotation

/** "1" when a bank card is bound */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class IsCardBind
