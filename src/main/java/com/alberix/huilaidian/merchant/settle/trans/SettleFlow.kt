/*
 * Data holder for one settlement record; every field is a nullable string defaulting to empty, and
 * @Keep stops code shrinking from stripping or renaming its members.
 */
package com.alberix.huilaidian.merchant.settle.trans

import androidx.annotation.Keep

@Keep
data class SettleFlow(var mercNo: String? = "",
                      var mercName: String? = "",
                      var settleAmt: String? = "",
                      var status: String? = "",
                      var settleTime: String? = "",
                      var settleType: String? = "",
                      var settleDate: String? = "",
                      var cashNo: String? = "",
                      var monthAmt: String? = "")
