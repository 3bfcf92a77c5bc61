/*
 * Holds a payment-method name, its code prefixes and a length range from fromLength to toLength.
 */
package com.alberix.huilaidian.merchant.activities.scan

data class PayCode(
    val prefix: List<String>, // 扫码前缀，起始字符串
    val fromLength: Int, // 扫码长度范围
    val toLength: Int, // 扫码长度范围
    val payName: String // 收款方式名称
)
