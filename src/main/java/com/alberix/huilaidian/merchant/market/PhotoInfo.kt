package com.alberix.huilaidian.merchant.market

import android.support.annotation.Keep

@Keep
class PhotoInfo {
    var photoUrl: String = ""
}
