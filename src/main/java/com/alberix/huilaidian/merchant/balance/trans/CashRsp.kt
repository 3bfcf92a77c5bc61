/*
 * Withdrawal response envelope whose respBody is parsed as a WithdrawRsp.
 */
package com.alberix.huilaidian.merchant.balance.trans

import androidx.annotation.Keep
import com.alberix.huilaidian.merchant.balance.trans.resp.WithdrawRsp

@Keep
class CashRsp : PublicRsp<WithdrawRsp>() {
    /**
     * True for these three fixed retCodes only.
     */
    val isMsgCodeError: Boolean
        get() = retCode == "300010" || retCode == "200004" || retCode == "300013"

}
