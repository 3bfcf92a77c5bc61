/*
 * Maps the subsidy limit codes "0" to "2" to display names.
 */
package com.alberix.huilaidian.merchant.apiservice

enum class LimitType(var typeCode: String, var typeName: String) {
    UN_LIMIT("0", ""),
    TRANCE_SUBSIDY_LIMIT("1", "按交易金额补贴"),
    FEE_SUBSIDY_LIMIT("2", "按手续费补贴");

    companion object{
        fun getNameByCode(typeCode: String): String{
            // An unknown code and "0" both give an empty string.
            return values().firstOrNull { item -> item.typeCode == typeCode }?.typeName ?: ""
        }
    }
}
