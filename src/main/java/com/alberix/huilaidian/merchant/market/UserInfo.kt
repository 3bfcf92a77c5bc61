/*
 * Login flag and access fields filled from the market access response.
 */
package com.alberix.huilaidian.merchant.market

import androidx.annotation.Keep

@Keep
class UserInfo {
    var isLogin = false
    var partnerId = ""
    var accessData = ""
}
