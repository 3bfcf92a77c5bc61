package com.alberix.huilaidian.merchant.jpush

/**
 * 推送消息类型注解
 */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class MessageTypeAn
