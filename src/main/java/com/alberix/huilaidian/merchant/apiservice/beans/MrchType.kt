package com.alberix.huilaidian.merchant.apiservice.beans

/** 商户类型 */
enum class MrchType(val code: String, val desc: String) {
    ENTERPRISE("1", "企业"),
    INDIVIDUAL("2", "个体工商户"),
    PERSON("3", "小微商户");

    companion object {
        /** The name of a type code, "" for an unknown one. */
        fun getNameByCode(code: String?): String = values().firstOrNull { it.code == code }?.desc ?: ""
    }
}
