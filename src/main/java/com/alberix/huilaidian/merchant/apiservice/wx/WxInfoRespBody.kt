/*
 * WeChat profile response; the account counts as subscribed only when subScribe is exactly "1", so
 * null means not subscribed.
 */
package com.alberix.huilaidian.merchant.apiservice.wx

data class WxInfoRespBody(

    var nickName: String? = null,
    var subScribe: String? = null
) {
    fun isSubScribe(): Boolean {
        return subScribe == "1"
    }
}
