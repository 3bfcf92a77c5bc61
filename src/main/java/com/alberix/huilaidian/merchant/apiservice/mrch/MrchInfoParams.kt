/*
 * Wraps a merchant number in a data class, which gives value equality and copy.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

data class MrchInfoParams(
    var mercNo: String? = null,//商户编号
)
