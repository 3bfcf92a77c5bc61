package com.alberix.huilaidian.merchant.apiservice.mrch

/** 申诉资料类型 */
enum class AppealFileType(val type: String, val typeName: String) {
    OTHER("0", "其他")
}
