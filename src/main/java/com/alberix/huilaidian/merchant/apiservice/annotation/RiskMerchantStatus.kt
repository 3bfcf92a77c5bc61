package com.alberix.huilaidian.merchant.apiservice.annotation

/** The appeal status of a risk merchant */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class RiskMerchantStatus
