package com.alberix.huilaidian.merchant.apiservice.balance

/** 提现类型 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class WithdrawType
