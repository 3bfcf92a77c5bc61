/*
 * Holds one settlement record whose fields are all nullable strings defaulting to empty; status
 * can be resolved through SettleCashStatus.valueOfCode.
 */
package com.alberix.huilaidian.merchant.apiservice.settle

data class SettleFlow(
    var mercNo: String? = "",

    var mercName: String? = "",

    var settleAmt: String? = "",

    var status: String? = "",

    var settleTime: String? = "",

    var settleType: String? = "",

    var settleDate: String? = "",

    var cashNo: String? = "",

    var channelRespCode: String? = "",
    var monthAmt: String? = ""
) {
}
