package com.alberix.huilaidian.merchant.market

import android.support.annotation.Keep

@Keep
class UserInfo {
    var isLogin = false
    var partnerId = ""
    var accessData = ""
}
