/*
 * Star-merchant filter codes: FILT sends "1", NOT_FILT sends "0".
 */
package com.alberix.huilaidian.merchant.apiservice.beans

/** 星级商户筛选 */
enum class StarMercFlag(val code: String) {
    FILT("1"),
    NOT_FILT("0")
}
