/*
 * Registration result: a token with the user's number and name.
 */
package com.alberix.huilaidian.merchant.apiservice.user

data class RegisterRespBody(
    var token: String? = null,
    var usrNo: String? = null,
    var usrName: String? = null
)
