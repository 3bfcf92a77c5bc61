/*
 * Main-store filter codes: ALL sends an empty code, MAIN "1", NOT_MAIN "0".
 */
package com.alberix.huilaidian.merchant.apiservice.beans

/** 主店筛选 */
enum class MainStoreEnum(val code: String) {
    ALL(""),
    MAIN("1"),
    NOT_MAIN("0")
}
