package com.alberix.huilaidian.merchant.apiservice.beans

/** 商户类型（代码同商户信息页与资料修改页） */
enum class MrchType(val code: String, val desc: String) {
    PERSON("1", "小微商户"),
    INDIVIDUAL("2", "个体工商户"),
    ENTERPRISE("3", "企业商户"),
    PUBLIC_SECTOR("4", "政党、机关及事业单位"),
    OTHERS("5", "其他组织机构");

    companion object {
        /** The name of a type code, "" for an unknown one. */
        fun getNameByCode(code: String?): String = values().firstOrNull { it.code == code }?.desc ?: ""

        fun getNameByCode(code: Int?): String = getNameByCode(code?.toString())
    }
}
