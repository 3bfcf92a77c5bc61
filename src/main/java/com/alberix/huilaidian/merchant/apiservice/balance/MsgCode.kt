/*
 * Request that holds a nullable phone number and a msgType, which stays "1" unless a caller
 * overwrites it.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

class MsgCode {
    var phoneNo: String? = null
    var msgType: String = "1"

}
