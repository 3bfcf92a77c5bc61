/*
 * One photo URL string, empty by default, kept under code shrinking.
 */
package com.alberix.huilaidian.merchant.market

import androidx.annotation.Keep

@Keep
class PhotoInfo {
    var photoUrl: String = ""
}
