/*
 * Response body made of three nullable strings: respCode, msgStatus and respMsg.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

class MsgCodeBody {
    var respCode: String? = null
    var msgStatus: String? = null
    var respMsg: String? = null
}
