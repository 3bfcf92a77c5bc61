/*
 * Maps the two registration states onto the string codes "0" and "1".
 */
package com.alberix.huilaidian.merchant.apiservice.home

/** 好掌柜注册状态 */
enum class AppRegisterStatus(val code: String) {
    UNREGISTER("0"),
    REGISTER("1")
}
