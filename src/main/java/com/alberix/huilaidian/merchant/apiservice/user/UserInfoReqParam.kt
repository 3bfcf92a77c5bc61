/*
 * Holds a single nullable openId string, which stays null unless set.
 */
package com.alberix.huilaidian.merchant.apiservice.user

data class UserInfoReqParam(
    var openId: String? = null
)
