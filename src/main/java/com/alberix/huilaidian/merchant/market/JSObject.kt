/*
 * Generic holder for a payload, result code, message and method name. The code starts at CODE_FAIL
 * "500" until it is set.
 */
package com.alberix.huilaidian.merchant.market

import androidx.annotation.Keep

@Keep
class JSObject<T> {
    var data: T? = null
    var code: String = CODE_FAIL
    var msg: String = ""
    var method: String = ""
    companion object {
        const val CODE_SUCCESS = "200"
        const val CODE_FAIL = "500"
    }
}
