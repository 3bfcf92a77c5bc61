/*
 * Pairs each appeal document code with its display name, where type repeats the constant's own
 * name, such as P006 with "P006".
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

/** 申诉资料类型 */
enum class AppealFileType(val type: String, val typeName: String) {
    P001("P001", "营业执照"),
    P006("P006", "门头照"),
    P007("P007", "店内照"),
    P008("P008", "收银台照"),
    P018("P018", "组织机构代码证")
}
