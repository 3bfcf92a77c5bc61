package com.alberix.huilaidian.merchant.apiservice.annotation

/** "1" when the merchant signs electronically */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class UseESign
