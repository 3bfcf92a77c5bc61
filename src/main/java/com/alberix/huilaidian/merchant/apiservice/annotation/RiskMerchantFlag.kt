package com.alberix.huilaidian.merchant.apiservice.annotation

/** "1" for a risk merchant */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class RiskMerchantFlag
