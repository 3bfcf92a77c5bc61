package com.alberix.huilaidian.merchant.apiservice.beans

/** 商户类型 */
enum class MrchType(val code: String, val desc: String) {
    ENTERPRISE("1", "企业"),
    INDIVIDUAL("2", "个体工商户"),
    PERSON("3", "小微商户")
}
